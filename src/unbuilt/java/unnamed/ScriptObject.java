/*
 * A base script object that keeps named properties in a HashMap and serves as its own value
 * expression. Its identity for equals and hashCode is the class name alone, so two objects with
 * the same name are equal whatever their properties. call answers toString itself with the class
 * name and sends every other method name through ScriptRuntime.callMethod, while subclasses
 * implement invokeMethod.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class ScriptObject implements PropertyContainer, ValueExpression {
   public final HashMap properties = new HashMap();
   public final String className;

   public ScriptObject(String className) {
      this.className = className;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ScriptObject)) {
         return false;
      } else {
         ScriptObject that = (ScriptObject)other;
         String name = this.className;
         // A null className makes equals false even against another null-named object, while
         // hashCode gives both 0. Only the same reference compares equal in that case.
         if (name != null) {
            return name.equals(that.className);
         }

         return false;
      }
   }

   @Override
   public final int hashCode() {
      String name = this.className;
      return name != null ? name.hashCode() : 0;
   }

   public abstract ValueExpression invokeMethod(ArgumentList args, List values);

   @Override
   public final ValueExpression call(String name, ArgumentList args, ArrayList values) {
      return "toString".equals(name) ? new StringValue(this.className) : ScriptRuntime.callMethod(this, new StringValue(name), args, values);
   }

   @Override
   public ValueExpression resolve() {
      return this;
   }

   @Override
   public final void setProperty(String key, ValueExpression value) {
      // Setting null removes the key, so hasProperty reports false afterwards instead of finding a
      // stored null.
      if (value == null) {
         this.properties.remove(key);
      } else {
         this.properties.put(key, value);
      }
   }

   @Override
   public final ValueExpression getProperty(String key) {
      // A missing key yields the shared ValueExpression.defaultValue instead of null, and
      // setProperty never stores a null value.
      return this.properties.containsKey(key) ? (ValueExpression)this.properties.get(key) : ValueExpression.defaultValue;
   }

   @Override
   public final boolean hasProperty(String key) {
      return this.properties.containsKey(key);
   }

   @Override
   public final String stringValue() {
      return this.className;
   }

   @Override
   public final Double asNumber() {
      // Converts to NaN as a number and to true as a boolean, regardless of class name or
      // properties.
      return Double.NaN;
   }

   @Override
   public final Boolean asBoolean() {
      return true;
   }

   @Override
   public final Iterator iterator() {
      // Iteration covers the property keys only, in HashMap order, which need not match insertion
      // order.
      return new KeyIterator(this.properties.keySet().iterator());
   }
}
