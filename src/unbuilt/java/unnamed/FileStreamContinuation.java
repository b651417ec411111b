/*
 * Keeps a loader, an open FileInputStream, the last resumed value and a step label between
 * resumptions of the owner's load.
 */
package unnamed;

import java.io.FileInputStream;

// Holds the state of FileStreamLoader.load across suspension points.
public final class FileStreamContinuation extends Continuation2 {
    public FileStreamLoader savedLoader;
    public FileInputStream stream;
    public Object result;
    public int label;
    public final FileStreamLoader owner;

    public FileStreamContinuation(FileStreamLoader fileStreamLoader, Continuation2 continuation2) {
        super(continuation2);
        this.owner = fileStreamLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label while its low bits keep the step, then re-enters load with
        // this same object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(this);
    }
}
