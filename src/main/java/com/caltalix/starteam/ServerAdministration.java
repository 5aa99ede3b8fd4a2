package com.caltalix.starteam;

import com.caltalix.util.OLEDate;
import com.starteam.BooleanProperty;
import com.starteam.DateTimeProperty;
import com.starteam.DoubleProperty;
import com.starteam.EnumeratedProperty;
import com.starteam.IntegerProperty;
import com.starteam.ObjectProperty;
import com.starteam.TextProperty;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Provides methods to administer a StarTeam server.
 */
public class ServerAdministration {
	/**
	 * This field is wrapped by all methods in this class.
	 * <p>
	 * <b>WARNING:</b> Do not let your customer code use this field. It is part
	 * of this wrapper's implementation and should not be exposed publicly.
	 * </p>
	 */
	protected com.starteam.ServerAdministration m_wrap = null;

	// Lock Status constants.
	/**
	 * An unrecognized lock status.
	 */
	public static final int UNKNOWN = -1;
	/**
	 * The server is locked.
	 */
	public static final int SERVER_LOCKED = 1;
	/**
	 * The server is unlocked.
	 */
	public static final int SERVER_UNLOCKED = 2;
	/**
	 * The server is locked exclusively.
	 */
	public static final int SERVER_LOCKED_EXCLUSIVELY = 3;

	// Server log type constants
	/**
	 * The server log type.
	 */
	public static final int LOG_TYPE_SERVER = 0;
	/**
	 * The purge log type.
	 */
	public static final int LOG_TYPE_PURGE = 1;

	// Server log mode constants
	/**
	 * The errors server log mode.
	 */
	public static final int LOG_MODE_ERRORS = 1;
	/**
	 * The all messages server log mode.
	 */
	public static final int LOG_MODE_ALL = 0;

	// Diagnostic dump setting constants
	/**
	 * The combination of all diagnostic setting flags.
	 */
	public static final int LOG_ALL = 65535;
	/**
	 * A diagnostic dump setting flag.
	 */
	public static final int LOG_MESSAGES = 4097;
	/**
	 * A diagnostic dump setting flag.
	 */
	public static final int LOG_WARNINGS = 4098;
	/**
	 * A diagnostic dump setting flag.
	 */
	public static final int LOG_EXCEPTIONS = 4100;
	/**
	 * A diagnostic dump setting flag.
	 */
	public static final int LOG_ASSERTIONS = 4104;

	/**
	 * Get the wrapped component.
	 * <p>
	 * <b>WARNING:</b> Do not let your customer code call this method. It is part of
	 * this wrapper's implementation and should not be exposed publicly.
	 * </p>
	 */
	public com.starteam.ServerAdministration unwrap() {
		return m_wrap;
	}

	/**
	 * Private constructor only intended to be used internally.
	 * 
	 * @param wrappedObj the native API instance wrapped by this class
	 */
	private ServerAdministration(com.starteam.ServerAdministration wrappedObj) {
		// m_wrap is assigned only here, and wrap calls this constructor only with a non-null
		// instance.
		m_wrap = wrappedObj;
	}

	/**
	 * Wraps a com.starteam.ServerAdministration and produces a
	 * <code>ServerAdministration</code>.
	 * <p>
	 * <b>WARNING:</b> Do not let your customer code call this method. It is part of
	 * this wrapper's implementation and should not be exposed publicly.
	 * </p>
	 */
	public static ServerAdministration wrap(com.starteam.ServerAdministration wrapMe) {
		try {
			// A null native instance yields null instead of a wrapper around null.
			return (wrapMe == null) ? null : new ServerAdministration(wrapMe);
		} catch (RuntimeException x) {
			// Every RuntimeException leaving this class goes through Server.wrap, and the returned
			// exception is the one thrown. Callers therefore see the type Server.wrap produces
			// rather than the one raised underneath.
			throw Server.wrap(x);
		}
	}

	/**
	 * Get the server associated with this administration object.
	 */
	public Server getServer() {
		try {
			return Server.wrap(unwrap().getServer());
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Add a new text field to the views of a specified base type.
	 * 
	 * @param baseType    the base type of types to add the field
	 * @param name        the name to give the new field
	 * @param displayName The default display name for this field. To provide a
	 *                    localizable display name, use the
	 *                    <link>addTextFieldEx</link> method.
	 * @param maxLength   the maximum length of text in the new field
	 */
	public void addTextField(Type baseType, String name, String displayName, int maxLength) {
		try {
			// A null baseType makes the method return quietly without creating anything. A
			// baseType that does not unwrap to a com.starteam.ViewMember.Type fails the cast, and
			// that ClassCastException is rethrown through Server.wrap.
			TextProperty tp = (baseType == null) ? null : ((com.starteam.ViewMember.Type) baseType.unwrap()).newTextProperty(name);

			if (tp == null) {
				return;
			}

			tp.setDisplayName(displayName);
			tp.setMaxLength(maxLength);
			// update() comes after every setter, so the property is saved with its display name
			// and maximum length already applied.
			tp.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Add a new text field to the views of a specified base type using a localized
	 * display name.
	 * 
	 * @param baseType     the base type of types to add the field
	 * @param name         the name to give the new field
	 * @param translations a set of localized display name translations
	 * @param maxLength    the maximum length of text in the new field
	 */
	public void addTextFieldEx(Type baseType, String name, Translations translations, int maxLength) {
		try {
			TextProperty tp = (baseType == null) ? null : ((com.starteam.ViewMember.Type) baseType.unwrap()).newTextProperty(name);

			if (tp == null) {
				return;
			}

			// A null translations object is passed on as null rather than unwrapped.
			tp.setDisplayNameTranslations((translations == null) ? null : translations.unwrap());
			tp.setMaxLength(maxLength);
			tp.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Add a new required text field to the views of a specified base type.
	 * 
	 * @param baseType    the base type of types to add the field
	 * @param name        the name to give the new field
	 * @param displayName The default display name for this field. To provide a
	 *                    localizable display name, use the
	 *                    <link>addRequiredTextFieldEx</link> method.
	 * @param maxLength   the maximum length of text in the new field
	 */
	public void addRequiredTextField(Type baseType, String name, String displayName, int maxLength) {
		try {
			TextProperty tp = (baseType == null) ? null : ((com.starteam.ViewMember.Type) baseType.unwrap()).newTextProperty(name);

			if (tp == null) {
				return;
			}

			tp.setDisplayName(displayName);
			tp.setMaxLength(maxLength);
			// Marking the field required is the only step that differs from addTextField.
			tp.setRequired(true);
			tp.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Add a new required text field to the views of a specified base type using a
	 * localized display name.
	 * 
	 * @param baseType     the base type of types to add the field
	 * @param name         the name to give the new field
	 * @param translations a set of localized display name translations
	 * @param maxLength    the maximum length of text in the new field
	 */
	public void addRequiredTextFieldEx(Type baseType, String name, Translations translations, int maxLength) {
		try {
			TextProperty tp = (baseType == null) ? null : ((com.starteam.ViewMember.Type) baseType.unwrap()).newTextProperty(name);

			if (tp == null) {
				return;
			}

			tp.setDisplayNameTranslations((translations == null) ? null : translations.unwrap());
			tp.setMaxLength(maxLength);
			tp.setRequired(true);
			tp.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Add a new date-time field to the views of a specified base type.
	 * 
	 * @param baseType     the base type of types to add the field
	 * @param name         the name to give the new field
	 * @param displayName  The default display name for this field. To provide a
	 *                     localizable display name, use the
	 *                     <link>addTimeFieldEx</link> method.
	 * @param defaultValue the default initial value of this field
	 */
	public void addTimeField(Type baseType, String name, String displayName, OLEDate defaultValue) {
		try {
			// A null baseType is a silent no-op, as for the text fields.
			DateTimeProperty dtp = (baseType == null) ? null : ((com.starteam.ViewMember.Type) baseType.unwrap()).newDateTimeProperty(name);

			if (dtp == null) {
				return;
			}

			dtp.setDisplayName(displayName);
			// A null defaultValue is passed on as null rather than unwrapped.
			dtp.setDefaultValue((defaultValue == null) ? null : defaultValue.unwrap());
			dtp.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Add a new date-time field to the views of a specified base type using a
	 * localized display name.
	 * 
	 * @param baseType     the base type of types to add the field
	 * @param name         the name to give the new field
	 * @param translations a set of localized display name translations
	 * @param defaultValue the default initial value of this field
	 */
	public void addTimeFieldEx(Type baseType, String name, Translations translations, OLEDate defaultValue) {
		try {
			DateTimeProperty dtp = (baseType == null) ? null : ((com.starteam.ViewMember.Type) baseType.unwrap()).newDateTimeProperty(name);

			if (dtp == null) {
				return;
			}

			dtp.setDisplayNameTranslations((translations == null) ? null : translations.unwrap());
			dtp.setDefaultValue((defaultValue == null) ? null : defaultValue.unwrap());
			dtp.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Add a new integer field to the views of a specified base type.
	 * 
	 * @param baseType     the base type of types to add the field
	 * @param name         the name to give the new field
	 * @param displayName  The default display name for this field. To provide a
	 *                     localizable display name, use the
	 *                     <link>addIntegerFieldEx</link> method.
	 * @param defaultValue the default initial value of this field
	 */
	public void addIntegerField(Type baseType, String name, String displayName, int defaultValue) {
		try {
			IntegerProperty intp = (baseType == null) ? null : ((com.starteam.ViewMember.Type) baseType.unwrap()).newIntegerProperty(name);

			if (intp == null) {
				return;
			}

			intp.setDisplayName(displayName);
			intp.setDefaultValue(defaultValue);
			intp.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Add a new integer field to the views of a specified base type using a
	 * localized display name.
	 * 
	 * @param baseType     the base type of types to add the field
	 * @param name         the name to give the new field
	 * @param translations a set of localized display name translations
	 * @param defaultValue the default initial value of this field
	 */
	public void addIntegerFieldEx(Type baseType, String name, Translations translations, int defaultValue) {
		try {
			IntegerProperty intp = (baseType == null) ? null : ((com.starteam.ViewMember.Type) baseType.unwrap()).newIntegerProperty(name);

			if (intp == null) {
				return;
			}

			intp.setDisplayNameTranslations((translations == null) ? null : translations.unwrap());
			intp.setDefaultValue(defaultValue);
			intp.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Add a new double field to the views of a specified base type.
	 * 
	 * @param baseType     the base type of types to add the field
	 * @param name         the name to give the new field
	 * @param displayName  The default display name for this field. To provide a
	 *                     localizable display name, use the
	 *                     <link>addDoubleFieldEx</link> method.
	 * @param defaultValue the default initial value of this field
	 */
	public void addDoubleField(Type baseType, String name, String displayName, double defaultValue) {
		try {
			DoubleProperty doublep = (baseType == null) ? null : ((com.starteam.ViewMember.Type) baseType.unwrap()).newDoubleProperty(name);

			if (doublep == null) {
				return;
			}

			doublep.setDisplayName(displayName);
			doublep.setDefaultValue(defaultValue);
			doublep.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Add a new double field to the views of a specified base type using a
	 * localized display name.
	 * 
	 * @param baseType     the base type of types to add the field
	 * @param name         the name to give the new field
	 * @param translations a set of localized display name translations
	 * @param defaultValue the default initial value of this field
	 */
	public void addDoubleFieldEx(Type baseType, String name, Translations translations, double defaultValue) {
		try {
			DoubleProperty doublep = (baseType == null) ? null : ((com.starteam.ViewMember.Type) baseType.unwrap()).newDoubleProperty(name);

			if (doublep == null) {
				return;
			}

			doublep.setDisplayNameTranslations((translations == null) ? null : translations.unwrap());
			doublep.setDefaultValue(defaultValue);
			doublep.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Add a new user field to the views of a specified base type.
	 * 
	 * @param baseType    the base type of types to add the field
	 * @param name        the name to give the new field
	 * @param displayName The default display name for this field. To provide a
	 *                    localizable display name, use the
	 *                    <link>addUserFieldEx</link> method.
	 */
	public void addUserField(Type baseType, String name, String displayName) {
		try {
			// The user type is fetched from the server before baseType is checked. So this server
			// call happens even when baseType is null and the method then does nothing.
			com.starteam.User.Type userType = unwrap().getServer().getTypes().USER;
			// The new field is an object property whose values are of the server's user type.
			ObjectProperty objProp = (baseType == null) ? null : ((com.starteam.ViewMember.Type) baseType.unwrap()).newObjectProperty(name, userType);

			if (objProp == null) {
				return;
			}

			objProp.setDisplayName(displayName);
			objProp.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Add a new user field to the views of a specified base type using a localized
	 * display name.
	 * 
	 * @param baseType     the base type of types to add the field
	 * @param name         the name to give the new field
	 * @param translations a set of localized display name translations
	 */
	public void addUserFieldEx(Type baseType, String name, Translations translations) {
		try {
			com.starteam.User.Type userType = unwrap().getServer().getTypes().USER;
			ObjectProperty objProp = (baseType == null) ? null : ((com.starteam.ViewMember.Type) baseType.unwrap()).newObjectProperty(name, userType);

			if (objProp == null) {
				return;
			}

			objProp.setDisplayNameTranslations((translations == null) ? null : translations.unwrap());
			objProp.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Add a new required user field to the views of a specified base type.
	 * 
	 * @param baseType    the base type of types to add the field
	 * @param name        the name to give the new field
	 * @param displayName The default display name for this field. To provide a
	 *                    localizable display name, use the
	 *                    <link>addRequiredUserFieldEx</link> method.
	 */
	public void addRequiredUserField(Type baseType, String name, String displayName) {
		try {
			com.starteam.User.Type userType = unwrap().getServer().getTypes().USER;
			ObjectProperty objProp = (baseType == null) ? null : ((com.starteam.ViewMember.Type) baseType.unwrap()).newObjectProperty(name, userType);

			if (objProp == null) {
				return;
			}

			objProp.setDisplayName(displayName);
			// Required is set before update() so it is saved together with the display name.
			objProp.setRequired(true);
			objProp.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Add a new required user field to the views of a specified base type using a
	 * localized display name.
	 * 
	 * @param baseType     the base type of types to add the field
	 * @param name         the name to give the new field
	 * @param translations a set of localized display name translations
	 */
	public void addRequiredUserFieldEx(Type baseType, String name, Translations translations) {
		try {
			com.starteam.User.Type userType = unwrap().getServer().getTypes().USER;
			ObjectProperty objProp = (baseType == null) ? null : ((com.starteam.ViewMember.Type) baseType.unwrap()).newObjectProperty(name, userType);

			if (objProp == null) {
				return;
			}

			objProp.setDisplayNameTranslations((translations == null) ? null : translations.unwrap());
			objProp.setRequired(true);
			objProp.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Add a new enumeration field to the views of a specified base type.
	 * 
	 * @param baseType     the base type of types to add the field
	 * @param name         the name to give the new field
	 * @param displayName  The default display name for this field. To provide a
	 *                     localizable display name, use the
	 *                     <link>addEnumeratedFieldEx</link> method.
	 * @param enumValues   the array of possible values for this field
	 * @param defaultValue the code of the default initial value of this field
	 */
	public void addEnumeratedField(Type baseType, String name, String displayName, EnumeratedValue[] enumValues, int defaultValue) {
		try {
			// Sort orders follow array index here too. They are assigned before the values are
			// unwrapped and handed to newEnumeratedProperty, so the field is created with that
			// order.
			if (enumValues != null) {
				for (int i = 0; i < enumValues.length; i++) {
					enumValues[i].setSortOrder(i);
				}
			}

			EnumeratedProperty enumProp = (baseType == null) ? null
					: ((com.starteam.ViewMember.Type) baseType.unwrap()).newEnumeratedProperty(name, (enumValues == null) ? null : EnumeratedValue.unwrap(enumValues), false);

			if (enumProp == null) {
				return;
			}

			enumProp.setDisplayName(displayName);

			// The default is chosen by code among the property's values. A code that matches none
			// leaves the field with no default (null) rather than raising an error.
			com.starteam.EnumeratedValue ev = enumProp.findValue(defaultValue);

			enumProp.setDefaultValues((ev == null) ? null : new com.starteam.EnumeratedValue[] { ev });
			enumProp.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Add a new enumeration field to the views of a specified base type using a
	 * localized display name.
	 * 
	 * @param baseType     the base type of types to add the field
	 * @param name         the name to give the new field
	 * @param translations a set of localized display name translations
	 * @param enumValues   the array of possible values for this field
	 * @param defaultValue the code of the default initial value of this field
	 */
	public void addEnumeratedFieldEx(Type baseType, String name, Translations translations, EnumeratedValue[] enumValues, int defaultValue) {
		try {
			// Array index becomes sort order, as in addEnumeratedField; a null element throws
			// before the property is created.
			if (enumValues != null) {
				for (int i = 0; i < enumValues.length; i++) {
					enumValues[i].setSortOrder(i);
				}
			}

			EnumeratedProperty enumProp = (baseType == null) ? null
					: ((com.starteam.ViewMember.Type) baseType.unwrap()).newEnumeratedProperty(name, (enumValues == null) ? null : EnumeratedValue.unwrap(enumValues), false);

			if (enumProp == null) {
				return;
			}

			enumProp.setDisplayNameTranslations((translations == null) ? null : translations.unwrap());

			// An unmatched default code sets the default values to null.
			com.starteam.EnumeratedValue ev = enumProp.findValue(defaultValue);

			enumProp.setDefaultValues((ev == null) ? null : new com.starteam.EnumeratedValue[] { ev });
			enumProp.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Modify an existing text field by assigning a new default display name and
	 * enabling or disabling it.
	 * 
	 * @param baseType    the base type of the property
	 * @param property    the property to be modified
	 * @param enable      true iff the property should be enabled
	 * @param displayName The default display name for this field. To provide a
	 *                    localizable display name, use the
	 *                    <link>modifyTextFieldEx</link> method.
	 */
	public void modifyTextField(Type baseType, Property property, boolean enable, String displayName) {
		try {
			// The cast assumes the property wraps a TextProperty. A property of another kind
			// throws ClassCastException, which is rethrown through Server.wrap. A null property is
			// a silent no-op.
			TextProperty tp = (property == null) ? null : (TextProperty) property.unwrap();

			if (tp == null) {
				return;
			}

			// The enabled state and display name are set before the single update(), so both are
			// saved in the same call.
			tp.setEnabled(enable);
			tp.setDisplayName(displayName);
			tp.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Modify an existing text field by assigning a new localized display name and
	 * enabling or disabling it.
	 * 
	 * @param baseType     the base type of the property
	 * @param property     the property to be modified
	 * @param enable       true iff the property should be enabled
	 * @param translations a set of localized display name translations
	 */
	public void modifyTextFieldEx(Type baseType, Property property, boolean enable, Translations translations) {
		try {
			TextProperty tp = (property == null) ? null : (TextProperty) property.unwrap();

			if (tp == null) {
				return;
			}

			tp.setEnabled(enable);
			tp.setDisplayNameTranslations((translations == null) ? null : translations.unwrap());
			tp.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Modify an existing integer field by assigning a new default display name and
	 * default value and enabling or disabling it.
	 * 
	 * @param baseType     the base type of the property
	 * @param property     the property to be modified
	 * @param enable       true iff the property should be enabled
	 * @param displayName  The default display name for this field. To provide a
	 *                     localizable display name, use the
	 *                     <link>modifyIntegerFieldEx</link> method.
	 * @param defaultValue the default initial value of this field
	 */
	public void modifyIntegerField(Type baseType, Property property, boolean enable, String displayName, int defaultValue) {
		try {
			// The property must wrap an IntegerProperty, or the cast throws. A null property
			// returns quietly.
			IntegerProperty intp = (property == null) ? null : (IntegerProperty) property.unwrap();

			if (intp == null) {
				return;
			}

			intp.setEnabled(enable);
			intp.setDisplayName(displayName);
			intp.setDefaultValue(defaultValue);
			intp.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Modify an existing integer field by assigning a new localized display name
	 * and default value and enabling or disabling it.
	 * 
	 * @param baseType     the base type of the property
	 * @param property     the property to be modified
	 * @param enable       true iff the property should be enabled
	 * @param translations a set of localized display name translations
	 * @param defaultValue the default initial value of this field
	 */
	public void modifyIntegerFieldEx(Type baseType, Property property, boolean enable, Translations translations, int defaultValue) {
		try {
			IntegerProperty intp = (property == null) ? null : (IntegerProperty) property.unwrap();

			if (intp == null) {
				return;
			}

			intp.setEnabled(enable);
			intp.setDisplayNameTranslations((translations == null) ? null : translations.unwrap());
			intp.setDefaultValue(defaultValue);
			intp.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Modify an existing double field by assigning a new default display name and
	 * default value and enabling or disabling it.
	 * 
	 * @param baseType     the base type of the property
	 * @param property     the property to be modified
	 * @param enable       true iff the property should be enabled
	 * @param displayName  The default display name for this field. To provide a
	 *                     localizable display name, use the
	 *                     <link>modifyDoubleFieldEx</link> method.
	 * @param defaultValue the default initial value of this field
	 */
	public void modifyDoubleField(Type baseType, Property property, boolean enable, String displayName, double defaultValue) {
		try {
			DoubleProperty doublep = (property == null) ? null : (DoubleProperty) property.unwrap();

			if (doublep == null) {
				return;
			}

			doublep.setEnabled(enable);
			doublep.setDisplayName(displayName);
			doublep.setDefaultValue(defaultValue);
			doublep.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Modify an existing double field by assigning a new localized display name and
	 * default value and enabling or disabling it.
	 * 
	 * @param baseType     the base type of the property
	 * @param property     the property to be modified
	 * @param enable       true iff the property should be enabled
	 * @param translations a set of localized display name translations
	 * @param defaultValue the default initial value of this field
	 */
	public void modifyDoubleFieldEx(Type baseType, Property property, boolean enable, Translations translations, double defaultValue) {
		try {
			DoubleProperty doublep = (property == null) ? null : (DoubleProperty) property.unwrap();

			if (doublep == null) {
				return;
			}

			doublep.setEnabled(enable);
			doublep.setDisplayNameTranslations((translations == null) ? null : translations.unwrap());
			doublep.setDefaultValue(defaultValue);
			doublep.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Modify an existing date-time field by assigning a new default display name
	 * and default value and enabling or disabling it.
	 * 
	 * @param baseType     the base type of the property
	 * @param property     the property to be modified
	 * @param enable       true iff the property should be enabled
	 * @param displayName  The default display name for this field. To provide a
	 *                     localizable display name, use the
	 *                     <link>modifyTimeFieldEx</link> method.
	 * @param defaultValue the default initial value of this field
	 */
	public void modifyTimeField(Type baseType, Property property, boolean enable, String displayName, OLEDate defaultValue) {
		try {
			// The property must wrap a DateTimeProperty. A null defaultValue below is passed on as
			// null.
			DateTimeProperty dtp = (property == null) ? null : (DateTimeProperty) property.unwrap();

			if (dtp == null) {
				return;
			}

			dtp.setEnabled(enable);
			dtp.setDisplayName(displayName);
			dtp.setDefaultValue((defaultValue == null) ? null : defaultValue.unwrap());
			dtp.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Modify an existing date-time field by assigning a new localized display name
	 * and default value and enabling or disabling it.
	 * 
	 * @param baseType     the base type of the property
	 * @param property     the property to be modified
	 * @param enable       true iff the property should be enabled
	 * @param translations a set of localized display name translations
	 * @param defaultValue the default initial value of this field
	 */
	public void modifyTimeFieldEx(Type baseType, Property property, boolean enable, Translations translations, OLEDate defaultValue) {
		try {
			DateTimeProperty dtp = (property == null) ? null : (DateTimeProperty) property.unwrap();

			if (dtp == null) {
				return;
			}

			dtp.setEnabled(enable);
			dtp.setDisplayNameTranslations((translations == null) ? null : translations.unwrap());
			dtp.setDefaultValue((defaultValue == null) ? null : defaultValue.unwrap());
			dtp.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Modify an existing user field by assigning a new default display name and
	 * enabling or disabling it.
	 * 
	 * @param baseType    the base type of the property
	 * @param property    the property to be modified
	 * @param enable      true iff the property should be enabled
	 * @param displayName The default display name for this field. To provide a
	 *                    localizable display name, use the
	 *                    <link>modifyUserFieldEx</link> method.
	 */
	public void modifyUserField(Type baseType, Property property, boolean enable, String displayName) {
		try {
			// The property must wrap an ObjectProperty, or the cast throws ClassCastException.
			ObjectProperty objProp = (property == null) ? null : (ObjectProperty) property.unwrap();

			if (objProp == null) {
				return;
			}

			objProp.setEnabled(enable);
			objProp.setDisplayName(displayName);
			objProp.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Modify an existing user field by assigning a new localized display name and
	 * enabling or disabling it.
	 * 
	 * @param baseType     the base type of the property
	 * @param property     the property to be modified
	 * @param enable       true iff the property should be enabled
	 * @param translations a set of localized display name translations
	 */
	public void modifyUserFieldEx(Type baseType, Property property, boolean enable, Translations translations) {
		try {
			ObjectProperty objProp = (property == null) ? null : (ObjectProperty) property.unwrap();

			if (objProp == null) {
				return;
			}

			objProp.setEnabled(enable);
			objProp.setDisplayNameTranslations((translations == null) ? null : translations.unwrap());
			objProp.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Modify an existing enumeration field by assigning a new default display name,
	 * new possible values and a new default initial value, and enabling or
	 * disabling it.
	 * 
	 * @param baseType     the base type of the property
	 * @param property     the property to be modified
	 * @param enable       true iff the property should be enabled
	 * @param displayName  The default display name for this field. To provide a
	 *                     localizable display name, use the
	 *                     <link>modifyEnumeratedFieldEx</link> method.
	 * @param enumValues   the array of possible values for this field
	 * @param defaultValue the code of the default initial value of this field
	 */
	public void modifyEnumeratedField(Type baseType, Property property, boolean enable, String displayName, EnumeratedValue[] enumValues, int defaultValue) {
		try {
			EnumeratedProperty enumProp = (property == null) ? null : (EnumeratedProperty) property.unwrap();

			if (enumProp == null) {
				return;
			}

			// Each value's sort order is set to its array index, so array order becomes display
			// order: [a, b, c] gets 0, 1, 2. The caller's EnumeratedValue objects are changed in
			// place. A null element throws here, before update() is reached, and the exception is
			// rethrown through Server.wrap.
			if (enumValues != null) {
				for (int i = 0; i < enumValues.length; i++) {
					enumValues[i].setSortOrder(i);
				}
			}

			// The sort orders are assigned before the values are unwrapped, and the unwrapped
			// array is the one the closed-state step and setValues work on.
			com.starteam.EnumeratedValue[] starteamEnumeratedValues = EnumeratedValue.unwrap(enumValues);

			// For a status property the closed flag belongs to the old values, and setValues below
			// replaces them with the new array. So the flag has to be copied onto the new values
			// before that call, or they go in with no value marked closed.
			if (enumProp.isStatusProperty()) {
				com.starteam.EnumeratedValue[] oldValues = enumProp.getAllValues();

				com.starteam.EnumeratedValue oldClosedState = null;

				// The loop does not stop at the first match. If several old values are closed, the
				// last one in getAllValues order is the one carried over.
				for (int i = 0; i < oldValues.length; i++) {
					if (oldValues[i].isClosedState()) {
						oldClosedState = oldValues[i];
					}
				}

				// carry the closed state over to the new value with the same code
				if (oldClosedState != null) {
					// Matching is by code only. Every new value with the old closed value's code
					// is marked closed. If that code is no longer in the new array, no value ends
					// up closed.
					for (int i = 0; i < starteamEnumeratedValues.length; i++) {
						if (starteamEnumeratedValues[i].getCode() == oldClosedState.getCode()) {
							starteamEnumeratedValues[i].setClosedState(true);
						}
					}
				}
			}

			// The values are replaced before findValue runs, so the default code is looked up
			// after the replacement. Example: new values with codes 10, 20 and 30 and a
			// defaultValue of 20 make the value with code 20 the single default. A defaultValue of
			// 40 matches nothing, and the default values are set to null.
			enumProp.setValues((enumValues == null) ? null : starteamEnumeratedValues);
			enumProp.setEnabled(enable);
			enumProp.setDisplayName(displayName);

			com.starteam.EnumeratedValue ev = enumProp.findValue(defaultValue);

			enumProp.setDefaultValues((ev == null) ? null : new com.starteam.EnumeratedValue[] { ev });

			// This branch runs only when the boolean property has no false value yet. The first
			// array element becomes the false value and the second the true value, so enumValues
			// must then hold at least two elements. Any further elements play no part in this
			// pairing.
			if (enumProp instanceof BooleanProperty) {
				BooleanProperty bp = (BooleanProperty) enumProp;

				if (bp.getFalseValue() == null) {
					bp.setFalseValue(enumValues[0].unwrap());
					bp.setTrueValue(enumValues[1].unwrap());
				}
			}

			enumProp.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Modify an existing enumeration field by assigning a new localized display
	 * name, new possible values and a new default initial value, and enabling or
	 * disabling it.
	 * 
	 * @param baseType     the base type of the property
	 * @param property     the property to be modified
	 * @param enable       true iff the property should be enabled
	 * @param translations a set of localized display name translations
	 * @param enumValues   the array of possible values for this field
	 * @param defaultValue the code of the default initial value of this field
	 */
	public void modifyEnumeratedFieldEx(Type baseType, Property property, boolean enable, Translations translations, EnumeratedValue[] enumValues, int defaultValue) {
		try {
			EnumeratedProperty enumProp = (property == null) ? null : (EnumeratedProperty) property.unwrap();

			if (enumProp == null) {
				return;
			}

			if (enumValues != null) {
				for (int i = 0; i < enumValues.length; i++) {
					enumValues[i].setSortOrder(i);
				}
			}

			com.starteam.EnumeratedValue[] starteamEnumeratedValues = EnumeratedValue.unwrap(enumValues);

			// This is the same closed-state carry-over as in modifyEnumeratedField: the last
			// closed old value's code decides which new values are marked closed.
			if (enumProp.isStatusProperty()) {
				com.starteam.EnumeratedValue[] oldValues = enumProp.getAllValues();

				com.starteam.EnumeratedValue oldClosedState = null;

				for (int i = 0; i < oldValues.length; i++) {
					if (oldValues[i].isClosedState()) {
						oldClosedState = oldValues[i];
					}
				}

				// carry the closed state over to the new value with the same code
				if (oldClosedState != null) {
					for (int i = 0; i < starteamEnumeratedValues.length; i++) {
						if (starteamEnumeratedValues[i].getCode() == oldClosedState.getCode()) {
							starteamEnumeratedValues[i].setClosedState(true);
						}
					}
				}
			}

			enumProp.setValues((enumValues == null) ? null : starteamEnumeratedValues);
			enumProp.setEnabled(enable);
			enumProp.setDisplayNameTranslations((translations == null) ? null : translations.unwrap());

			com.starteam.EnumeratedValue ev = enumProp.findValue(defaultValue);

			enumProp.setDefaultValues((ev == null) ? null : new com.starteam.EnumeratedValue[] { ev });

			// As in modifyEnumeratedField, the first and second elements become the false and true
			// values only when no false value is set yet.
			if (enumProp instanceof BooleanProperty) {
				BooleanProperty bp = (BooleanProperty) enumProp;

				if (bp.getFalseValue() == null) {
					bp.setFalseValue(enumValues[0].unwrap());
					bp.setTrueValue(enumValues[1].unwrap());
				}
			}

			enumProp.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Updates an enumerated field by assigning a new localized display name, new
	 * possible values and a new default initial value, and enabling or disabling
	 * it.
	 * 
	 * @param property     The property to update.
	 * @param enable       Whether this field is enabled.
	 * @param translations A set of localized display name translations.
	 * @param enumValues   The array of possible values for this field.
	 * @param defaultValue The code of the default initial value of this field.
	 */
	public void updateEnumeratedField(Property property, boolean enable, Translations translations, EnumeratedValue[] enumValues, int defaultValue) {
		try {
			// This does the same as modifyEnumeratedFieldEx but takes no base type; the property
			// alone selects what is changed.
			EnumeratedProperty enumProp = (property == null) ? null : (EnumeratedProperty) property.unwrap();

			if (enumProp == null) {
				return;
			}

			if (enumValues != null) {
				for (int i = 0; i < enumValues.length; i++) {
					enumValues[i].setSortOrder(i);
				}
			}

			com.starteam.EnumeratedValue[] starteamEnumeratedValues = EnumeratedValue.unwrap(enumValues);

			// The closed state of a status property is kept by code across the replacement, as in
			// the modify methods.
			if (enumProp.isStatusProperty()) {
				com.starteam.EnumeratedValue[] oldValues = enumProp.getAllValues();

				com.starteam.EnumeratedValue oldClosedState = null;

				for (int i = 0; i < oldValues.length; i++) {
					if (oldValues[i].isClosedState()) {
						oldClosedState = oldValues[i];
					}
				}

				// carry the closed state over to the new value with the same code
				if (oldClosedState != null) {
					for (int i = 0; i < starteamEnumeratedValues.length; i++) {
						if (starteamEnumeratedValues[i].getCode() == oldClosedState.getCode()) {
							starteamEnumeratedValues[i].setClosedState(true);
						}
					}
				}
			}

			enumProp.setValues((enumValues == null) ? null : starteamEnumeratedValues);
			enumProp.setEnabled(enable);
			enumProp.setDisplayNameTranslations((translations == null) ? null : translations.unwrap());

			com.starteam.EnumeratedValue ev = enumProp.findValue(defaultValue);

			enumProp.setDefaultValues((ev == null) ? null : new com.starteam.EnumeratedValue[] { ev });

			if (enumProp instanceof BooleanProperty) {
				BooleanProperty bp = (BooleanProperty) enumProp;

				if (bp.getFalseValue() == null) {
					bp.setFalseValue(enumValues[0].unwrap());
					bp.setTrueValue(enumValues[1].unwrap());
				}
			}

			enumProp.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Set whether a field is required to have a value in order to be valid.
	 * 
	 * @param fld      the Field to be changed
	 * @param required true iff the field can not be empty
	 */
	public void setFieldRequired(Property fld, boolean required) {
		try {
			// No cast to a particular property kind is made here, so any property can be marked
			// required. A null argument is a silent no-op.
			com.starteam.Property prop = (fld == null) ? null : fld.unwrap();

			if (prop == null) {
				return;
			}

			prop.setRequired(required);
			prop.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Set whether a property should be enabled or disabled.
	 * 
	 * @param fld    the property to be changed
	 * @param enable true iff the property should be enabled
	 */
	public void enableProperty(Property fld, boolean enable) {
		try {
			// This works for any property kind. Only the enabled state changes before update().
			com.starteam.Property prop = (fld == null) ? null : fld.unwrap();

			if (prop == null) {
				return;
			}

			prop.setEnabled(enable);
			prop.update();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Get the purge controller for this administration.
	 * 
	 * @return <code>PurgeControl</code>
	 */
	public PurgeControl getPurgeControl() {
		// Unlike the other members, this call is not inside a try block. A RuntimeException from
		// getPurgeController therefore reaches the caller without passing through Server.wrap. A
		// new PurgeControl is built on every call.
		return new PurgeControl(unwrap().getPurgeController());
	}

	/**
	 * Get the server log.
	 * 
	 * @return the server log
	 */
	public String getLog() {
		try {
			return unwrap().getLog();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Write a log file.
	 * 
	 * @param file    a <code>java.io.File</code>
	 * @param logType the log type, LOG_TYPE_SERVER or LOG_TYPE_PURGE
	 * @param logMode the log mode, LOG_MODE_ERRORS or LOG_MODE_ALL
	 */
	public void writeLogFile(java.io.File file, int logType, int logMode) throws IOException {
		try {
			// logType is converted with ServerLogType.fromID. IOException is not caught here and
			// reaches the caller unchanged.
			unwrap().writeLogFile(file, com.starteam.ServerAdministration.ServerLogType.fromID(logType), logMode == LOG_MODE_ERRORS ? com.starteam.ServerAdministration.ServerLogMode.ERRORS : com.starteam.ServerAdministration.ServerLogMode.ALL);
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Get the server security log.
	 * 
	 * @param eventTypes the ID of the event type to retrieve
	 * @return An array of security log entries requested.
	 */
	public SecurityLogEntry[] getSecurityLog(int eventTypes) {
		try {
			// The int is treated as a single event-type ID and converted with EventType.fromID
			// before the query.
			com.starteam.ServerAdministration.SecurityLogEntry.EventType m_eventTypes = com.starteam.ServerAdministration.SecurityLogEntry.EventType.fromID(eventTypes);

			return SecurityLogEntry.wrap(unwrap().getSecurityLog(m_eventTypes));
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Get the license information.
	 */
	public ServerLicenseInfo getLicenseInformation() {
		try {
			return ServerLicenseInfo.wrap(unwrap().getLicenseInformation());
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Get the hive manager.
	 */
	public HiveManager getHiveManager() {
		try {
			return HiveManager.wrap(unwrap().getHiveManager());
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Test the specified settings for accessing the directory server.
	 * 
	 * @param dsServerName        directory server name or IP address as a
	 *                            <code>String</code>
	 * @param dsPortNumber        directory service port number as an
	 *                            <code>integer</code>
	 * @param useSecureConnection a <code>boolean</code> value indicating whether
	 *                            the secure connection is to be used with the
	 *                            directory server
	 * @return <code>true</code> if the call has succeeded, <code>false</code>
	 *         otherwise
	 */
	public boolean testDirectoryServiceSettings(String dsServerName, int dsPortNumber, boolean useSecureConnection) {
		try {
			return unwrap().testDirectoryServiceSettings(dsServerName, dsPortNumber, useSecureConnection);
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Get the current server configuration.
	 * 
	 * @return <code>ServerConfiguration</code>
	 */
	public ServerConfiguration getConfiguration() {
		try {
			ServerConfiguration retVal = ServerConfiguration.wrap(unwrap().getConfiguration());

			// The return value of getInactivityTimeout is discarded; only the call itself takes
			// place here. A RuntimeException it raises surfaces from getConfiguration, rethrown
			// through Server.wrap.
			retVal.getInactivityTimeout();

			return retVal;
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Set the server configuration.
	 * 
	 * @param config a <code>ServerConfiguration</code>
	 */
	public void setConfiguration(ServerConfiguration config) {
		try {
			// A null configuration is passed on as null rather than unwrapped.
			unwrap().setConfiguration((config == null) ? null : config.unwrap());
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Get the current server policies.
	 * 
	 * @return <code>SystemPolicy</code>
	 */
	public SystemPolicy getPolicy() {
		try {
			return SystemPolicy.wrap(unwrap().getPolicy());
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Set the current system policy.
	 * 
	 * @param policy a <code>SystemPolicy</code>
	 */
	public void setPolicy(SystemPolicy policy) {
		try {
			// A null policy is passed on as null rather than unwrapped.
			unwrap().setPolicy((policy == null) ? null : policy.unwrap());
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Get the server command statistics.
	 * 
	 * @param outStream a <code>java.io.OutputStream</code>
	 */
	public void getServerCommandStats(OutputStream outStream) throws IOException {
		try {
			// IOException from writing to the stream is not caught and reaches the caller
			// unchanged.
			unwrap().getServerCommandStats(outStream);
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Writes server command statistics to a file.
	 * 
	 * @param file a <code>java.io.File</code>
	 */
	public void writeServerCommandStats(java.io.File file) throws IOException {
		try {
			unwrap().writeServerCommandStats(file);
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Get the server's lock status.
	 */
	public int getServerLockStatus() {
		try {
			// The native lock status is returned as its int ID.
			return unwrap().getServerLockStatus().getID();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Sets the server to the locked state.
	 */
	public void lockServer() {
		try {
			unwrap().lockServer();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Locks the server exclusively.
	 */
	public void lockServerExclusively() {
		try {
			unwrap().lockServerExclusively();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Unlocks the server.
	 */
	public void unlockServer() {
		try {
			unwrap().unlockServer();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Shuts down the StarTeam server.
	 */
	public void shutdownServer() {
		try {
			unwrap().shutdownServer();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Restarts the StarTeam server.
	 */
	public void restartServer() {
		try {
			unwrap().restartServer();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Checks whether the current user has the specified server permissions.
	 * 
	 * @param permissionsToCheck A combination of server permissions.
	 */
	public boolean hasPermission(int permissionsToCheck) {
		try {
			// The int is a combination of server permission flags, converted by
			// Server.getPermissions before the wrapped check.
			return unwrap().hasPermissions(Server.getPermissions(permissionsToCheck));
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Returns an array of ACL entries for the server object.
	 */
	public AclEntry[] getACL() {
		try {
			return AclEntry.wrap(unwrap().getRights());
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Sets ACL entries for the server object.
	 */
	public void setACL(AclEntry[] entries) {
		try {
			// A null array is passed on as null rather than converted.
			unwrap().setRights((entries == null) ? null : AclEntry.unwrap(entries));
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Discards server user accounts to retrieve them from the server next time
	 * requested.
	 * <p>
	 * This method discards both user and group accounts.</p>
	 *
	 * @see #refreshAccounts
	 * @see #getUserAccounts
	*/
	public void discardAccounts() {
		try {
			// Only the wrapped object's accounts are discarded. Entries that the account getters
			// put into Server.m_principals stay there.
			unwrap().discard();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Determines if user accounts information needs to be refreshed.
	 * 
	 * @return <code>true</code> if accounts information needs to be refreshed,
	 *         <code>false</code> otherwise.
	 * 
	 * @see <link>refreshAccounts</link> method.
	 */
	public boolean isRefreshAccountsRequired() {
		try {
			return unwrap().isRefreshRequired();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}
	
	/**
	 * Populates server user accounts to cache information for future fast access
	 * without refreshes.
	 * 
	 * @see <link>discardAccounts</link> method.
	 */
	public void populateAccounts() {
		try {
			// Users are fetched before groups. Both calls fill Server.m_principals as a side
			// effect, and their returned arrays are discarded.
			getUserAccounts();
			getGroupAccounts();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}
	
	/**
	 * Refreshes information about user accounts.
	 * 
	 * @see <link>discardAccounts</link> method.
	 */
	public void refreshAccounts() {
		try {
			// This refreshes the wrapped object alone; Server.m_principals is not cleared or
			// rebuilt here.
			unwrap().refresh();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}
	
	/**
	 * Return array of user accounts maintained by the server.
	 *
	 * @see <link>discardAccounts</link>
	 * @see #findUserAccount(int)
	 * @see #refreshAccounts
	*/
	public UserAccount[] getUserAccounts() {
		try {
			com.starteam.User[] m_users = unwrap().getUsers();
			
			for (int i= 0; i < m_users.length; ++i) {
				// Each user is cached in the shared Server.m_principals table, keyed by its
				// numeric ID. A later put with the same ID replaces the earlier entry, so fetching
				// again keeps the newest object.
				Server.m_principals.put(new Integer(m_users[i].getID()), m_users[i]);
			}
			
			return UserAccount.wrap(m_users);
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}
	
	/**
	 * Return an array of group accounts maintained by the server.
	 *
	 * @see <link>discardAccounts</link>
	 * @see #findGroupAccount(int)
	 * @see #refreshAccounts
	*/
	public GroupAccount[] getGroupAccounts() {
		try {
			com.starteam.Group[] m_groups = unwrap().getGroups();
			
			for (int i= 0; i < m_groups.length; ++i) {
				// Groups go into the same Server.m_principals table as users, keyed by numeric ID
				// in the same way.
				Server.m_principals.put(new Integer(m_groups[i].getID()), m_groups[i]);
			}
			
			return GroupAccount.wrap(m_groups);
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}
	
	/**
	 * Retrieve a specified user account from the server.
	 * 
	 * @param userID the ID of the user account to retrieve
	 * 
	 * @return the <code>UserAccount</code> with the specified <code>userID</code>
	 *         or <code>null</code> if a user with such ID cannot be found on the
	 *         server
	 * @see #getUserAccounts
	 */
	public UserAccount findUserAccount(int userID) {
		try {
			com.starteam.User m_user = unwrap().findUser(userID);
			
			// A missing user returns null and leaves Server.m_principals untouched; only a found
			// user is cached.
			if (m_user == null) {
				return null;
			}
			
			Server.m_principals.put(new Integer(m_user.getID()), m_user);
			
			return UserAccount.wrap(m_user);
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}
	
	/**
	 * Retrieve a specified group account from the server.
	 * 
	 * @param userID the ID of the group account to retrieve
	 * 
	 * @return the <code>GroupAccount</code> with the specified ID
	 *         or <code>null</code> if a group with such ID cannot be found on the
	 *         server
	 * @see #getGroupAccounts
	 */
	public GroupAccount findGroupAccount(int userID) {
		try {
			com.starteam.Group m_group = unwrap().findGroup(userID);
			
			// A missing group returns null without touching Server.m_principals.
			if (m_group == null) {
				return null;
			}
			
			Server.m_principals.put(new Integer(m_group.getID()), m_group);
			
			return GroupAccount.wrap(m_group);
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	public LicenseUsage getLicenseUsage() {
		try {
			// This always throws UnsupportedOperationException, which is then passed through
			// Server.wrap like any other runtime failure.
			throw new UnsupportedOperationException();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	public void updateLicenseUsage(String uri, ServerInfo[] servers) {
		try {
			// This always throws UnsupportedOperationException, rethrown through Server.wrap;
			// neither argument is read.
			throw new UnsupportedOperationException();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}
	
	/**
	 * Get the config settings for one or more options.
	 * 
	 * @param names	Names of the config options to get.
	 * @return An array of values, one for each option in the names parameter.
	 */
	public String[] getNamedConfigOptions(String[] names) {
		try {
			// The values come back one per name, in the order of the names array.
			return unwrap().getNamedConfigOptions(names);
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

	/**
	 * Set a group of config options to new values.
	 * 
	 * @param names	Names of the config options to set.
	 * @param values New values to set the options to. Each entry in this 
	 * parameter corresponds to an entry in the "names" parameter.
	 */
	public void setNamedConfigOptions(String[] names, String[] values) {
		try {
			unwrap().setNamedConfigOptions(names, values);
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}
	
	/**
     * A convenience method to set a group of config options to new values.
     *  
     * @param namesValues  A Hashtable, indexed by option name and containing 
     *     option values.
	 */
	public void setNamedConfigOptions(Hashtable namesValues) {
		try {
			// The Hashtable is flattened into two parallel arrays, so names[j] and values[j] form
			// one pair. Their order follows the Hashtable's key enumeration, which is not sorted.
			// Example: {"a"="1", "b"="2"} may give names ["b", "a"] with values ["2", "1"]. A null
			// table throws NullPointerException, and a non-String key or value throws
			// ClassCastException; both are rethrown through Server.wrap. Hashtable holds no null
			// keys or values, so no array entry is null.
			String[] names = new String[namesValues.size()];
			String[] values = new String[namesValues.size()];
			
			int j = 0;			
			// j counts the entries copied and ends at namesValues.size() as long as the table is
			// not changed during the loop.
			for (Enumeration i = namesValues.keys(); i.hasMoreElements();) {
				String nv = (String)i.nextElement();
				
				names[j] = nv;
				values[j] = (String)namesValues.get(nv);
				j++;
			}
			
			// This delegates to the array form, so both overloads reach the server the same way.
			setNamedConfigOptions(names, values);		
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

    /**
     * Generates and returns a diagnostic dump of server information.
     *
     * @param options An integer representing the parameters to include in the
     * dump; valid options are LOG_MESSAGES, LOG_WARNINGS, LOG_EXCEPTIONS, 
     * LOG_ASSERTIONS, and LOG_ALL.
     */
    public String generateDiagnosticDump(int options) {
		try {	    	
	    	// The options are passed on unchanged; nothing here checks that they are built from
	    	// the LOG_ constants.
	    	return unwrap().generateDiagnosticDump(options);
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
    }
    
    public boolean equals(Object o) {
		try {
			if (!(o instanceof ServerAdministration)) {
				return false;
			}
			
			// Two wrappers are equal when their wrapped instances are equal, so distinct wrappers
			// of one native object compare equal. A non-wrapper argument, null included, gives
			// false.
			return unwrap().equals(((ServerAdministration)o).unwrap());
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
	}

    public int hashCode() {
		try {
    		// The hash code delegates to the wrapped instance, matching equals above.
    		return unwrap().hashCode();
		} catch (RuntimeException x) {
			throw Server.wrap(x);
		}
    }
}
