/*
 * getDescription returns the wrapped record's describe() text, and throws ClassCastException
 * unless the wrapped record is a MessageRecord.
 */
package unnamed;

public final class DescribedWrapper extends RecordWrapper {
    public DescribedWrapper(RecordBase inner) { super(inner); }

    public final String getDescription() {
        final MessageRecord messageRecord = (MessageRecord) wrapped;
        return messageRecord.describe();
    }
}
