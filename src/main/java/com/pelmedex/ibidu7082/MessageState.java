/*
 * Holds a boolean flag that starts false and a message that starts null, each set and read through
 * its own accessor.
 */
package com.pelmedex.ibidu7082;

public final class MessageState {

    private boolean flag = false;
    private String message = null;

    public final void setMessage(final String str) {
        this.message = str;
    }

    public final void setFlag(final boolean f) {
        this.flag = f;
    }

    public final boolean isFlag() {
        return flag;
    }

    public final String getMessage() {
        return this.message;
    }
}
