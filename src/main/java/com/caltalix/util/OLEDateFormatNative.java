/*
 * Adapts a wrapped date-time formatter to OLEDate: format unwraps the date and passes null
 * through, and equality and hashing defer to the wrapped formatter.
 */
package com.caltalix.util;

import com.starteam.util.DateTimeFormat;

class OLEDateFormatNative extends OLEDateFormat {

    OLEDateFormatNative(DateTimeFormat dateFormat) {
        m_wrap = dateFormat;
    }

    public String format(OLEDate date) {
        return unwrap().format((date == null) ? null : date.unwrap());
    }

    public boolean equals(Object obj) {
        return (obj instanceof OLEDateFormatNative) ? unwrap().equals(((OLEDateFormatNative)obj).unwrap()) : false;
    }

    public int hashCode() {
        return unwrap().hashCode();
    }

}
