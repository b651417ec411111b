/*
 * Value object holding one nullable product id, which alone decides equality, hash code and text
 * form.
 */
package unnamed;

public final class ExternalProductRequestContext extends RequestContext {
    public final Integer originAssociatedProductId;

    public ExternalProductRequestContext(Integer num) {
        this.originAssociatedProductId = num;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two instances are equal when both ids are null or the ids are equal; an object of any
        // other type is never equal.
        if (obj == this) {
            return true;
        }
        if (obj instanceof ExternalProductRequestContext) {
            RequestContext requestContext = (RequestContext) obj;
            Integer num = this.originAssociatedProductId;
            ExternalProductRequestContext externalProductRequestContext = (ExternalProductRequestContext) requestContext;
            if (num == null) {
                if (externalProductRequestContext.originAssociatedProductId == null) {
                    return true;
                }
            } else if (num.equals(externalProductRequestContext.originAssociatedProductId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Integer num = this.originAssociatedProductId;
        // A null id counts as 0, giving 1000003; id 5 gives 5 ^ 1000003 = 1000006. Equal ids
        // always produce equal hashes.
        return (num == null ? 0 : num.hashCode()) ^ 1000003;
    }

    @Override
    public final String toString() {
        return "ExternalPRequestContext{originAssociatedProductId=" + this.originAssociatedProductId + "}";
    }
}
