package unnamed;

public class UnknownFieldException extends SerializationFailure {
    public UnknownFieldException(int index) {
        super(StringHelper.concat(index, "An unknown field for index "));
    }

    public UnknownFieldException(String message) {
        super(message);
    }
}
