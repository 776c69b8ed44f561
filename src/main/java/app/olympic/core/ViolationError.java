/*
 * Holds an immutable record of one reported violation: a type label, an integer policy, and
 * optional message, stack-trace text, exception message and Throwable. Instances come only from
 * the nested Builder, whose setters chain and whose build() copies every field into a new record
 * through the private constructor. summarize() picks a one-line description from whichever of
 * these fields is set first.
 */
package app.olympic.core;

public class ViolationError {

    private final String type;

    private final int policy;

    private final String message;

    private final String stackTrace;

    private final String exceptionMessage;

    private final Throwable throwable;

    public String getExceptionMessage() {
        return this.exceptionMessage;
    }

    public String getMessage() {
        return this.message;
    }

    public int getPolicy() {
        return this.policy;
    }

    public String getStackTrace() {
        return this.stackTrace;
    }

    /**
     * Order of preference: the Throwable's simple class name plus its message, then the first
     * stack-trace line, then message, then exceptionMessage. For an IllegalStateException with
     * message "boom" the result is "IllegalStateException:boom"; with a null message it is just
     * "IllegalStateException". If every field is null, the result is null.
     */
    public String summarize() {
        Throwable th = this.throwable;
        if (th != null) {
            String name = th.getClass().getSimpleName();
            String msg = this.throwable.getMessage();
            if (msg != null) {
                return name + ":" + msg;
            }
            return name;
        }
        if (this.stackTrace != null) {
            // split drops trailing empty strings, so a trace of only "\n" gives zero lines and
            // falls through to message, while an empty trace gives one empty line, and "" is
            // returned.
            String[] lines = this.stackTrace.split("\n");
            if (lines.length >= 1) {
                return lines[0];
            }
        }
        if (this.message != null) {
            return this.message;
        }
        return this.exceptionMessage;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public String getType() {
        return type;
    }

    /**
     * The type field is not part of this text.
     */
    @Override
    public String toString() {
        return "ViolationError{" +
                "mPolicy=" + policy +
                ", mMessage='" + message + '\'' +
                ", mStackTrace='" + stackTrace + '\'' +
                ", mExceptionMessage='" + exceptionMessage + '\'' +
                ", mThrowable=" + throwable +
                '}';
    }

    public static class Builder {

        private final String type;

        /**
         * Stays 0 unless setPolicy is called, and build() copies it as is.
         */
        private int policy;

        private String message;

        private String stackTrace;

        private String exceptionMessage;

        private Throwable throwable;

        public Builder(String type) {
            this.type = type;
        }

        /**
         * Each call makes a new record from the current builder values, so later setter calls do
         * not change records already built.
         */
        public ViolationError build() {
            return new ViolationError(this);
        }

        public String getExceptionMessage() {
            return this.exceptionMessage;
        }

        public String getMessage() {
            return this.message;
        }

        public int getPolicy() {
            return this.policy;
        }

        public String getStackTrace() {
            return this.stackTrace;
        }

        public Throwable getThrowable() {
            return throwable;
        }

        public Builder setExceptionMessage(String exceptionMessage) {
            this.exceptionMessage = exceptionMessage;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPolicy(int policy) {
            this.policy = policy;
            return this;
        }

        public Builder setStackTrace(String stackTrace) {
            this.stackTrace = stackTrace;
            return this;
        }

        public Builder setThrowable(Throwable throwable) {
            this.throwable = throwable;
            return this;
        }
    }

    private ViolationError(Builder builder) {
        this.type = builder.type;
        this.policy = builder.policy;
        this.message = builder.message;
        this.stackTrace = builder.stackTrace;
        this.exceptionMessage = builder.exceptionMessage;
        this.throwable = builder.throwable;
    }
}
