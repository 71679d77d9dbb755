package com.velnenor.gettoknowit.xperiaservices.metadata;

/**
 * Exception thrown if promoted app had missing meta-data,
 * or meta-data that does not follow the formatting that is required.
 */
public class MetaDataException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String mMetaData;

    /**
     * Creates a new exception.
     * @param description The description to send in {@link #getMessage()}.
     * @param cause The cause for the exception, or null.
     * @param metaData The meta-data this exception applies to, if null then
     * the exception did not apply just to a single meta-data.
     */
    public MetaDataException(String description, Exception cause, String metaData) {
        super(description, cause);
        mMetaData = metaData;
    }

    /**
     * Builds "Problem with meta-data <key>" or "General problem", then " caused by <cause>" and ":
     * <description>". For example: "Problem with meta-data com.velnenor.xperiaservices.icon
     * caused by <cause>: The metadata doesn't point to resource".
     */
    @Override
    public String getMessage() {
        StringBuilder builder = new StringBuilder();

        if (mMetaData != null) {
            builder.append("Problem with meta-data ");
            builder.append(mMetaData);
        } else {
            builder.append("General problem");
        }

        Throwable cause = getCause();
        if (cause != null) {
            builder.append(" caused by ").append(cause.toString());
        }

        // The superclass message is the description given to the constructor, not this override.
        String message = super.getMessage();
        if (message != null) {
            builder.append(": ").append(message);
        }

        return builder.toString();
    }
}
