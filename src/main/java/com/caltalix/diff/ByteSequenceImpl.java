package com.caltalix.diff;

/**
 * Holds a reference to the given sequence rather than a copy, so later changes to it show through.
 */
class ByteSequenceImpl implements ByteSequence {
    private ByteSequence m_proxy = null;

    /**
    * Constructs a new ByteSequenceImpl that provides a reference-proxy
    * onto the passed proxy.
    */
    public ByteSequenceImpl(ByteSequence bsIn) {
        m_proxy = bsIn;
    }

    public byte byteAt(int pos) {
        return m_proxy.byteAt(pos);
    }

    public int length() {
        return m_proxy.length();
    }

}
