/*
 * Fills each "%s" in a template with the next argument. Arguments are turned into strings first,
 * so a failing toString yields a placeholder instead of an exception. Arguments left after the
 * placeholders run out are appended in square brackets.
 */
package app.codec;

import app.camera3.ValueUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class LenientFormatter {
    public static String format(String template, Object... args) {
        String text;
        int index = 0;
        // Overwrites each slot of args with its string form, so an array passed directly as the
        // varargs is changed for the caller.
        while (true) {
            int length = args.length;
            if (index >= length) {
                break;
            }
            Object obj = args[index];
            if (obj == null) {
                text = "null";
            } else {
                try {
                    text = obj.toString();
                } catch (Exception e) {
                    // Builds the default Object.toString form, the class name, then "@", then the
                    // hex identity hash, without calling any of the object's own methods.
                    String objectToString = ValueUtils.concat3(obj.getClass().getName(), "@", Integer.toHexString(System.identityHashCode(obj)));
                    Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(objectToString), e);
                    text = "<" + objectToString + " threw " + e.getClass().getName() + ">";
                }
            }
            args[index] = text;
            index++;
        }
        // Presizes the builder for about 16 characters per argument plus the template.
        StringBuilder builder = new StringBuilder((args.length * 16) + template.length());
        int argIndex = 0;
        int templateStart = 0;
        int argCount;
        while (true) {
            argCount = args.length;
            if (argIndex < argCount) {
                int indexOf = template.indexOf("%s", templateStart);
                if (indexOf != -1) {
                    builder.append(template, templateStart, indexOf);
                    builder.append(args[argIndex]);
                    // Skips the two characters of "%s". Surplus placeholders stay literal; for
                    // example, "%s-%s" with "x" gives "x-%s".
                    templateStart = indexOf + 2;
                    argIndex++;
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        builder.append(template, templateStart, template.length());
        // For example, "a %s b" with 1 and 2 gives "a 1 b [2]".
        if (argIndex < argCount) {
            builder.append(" [");
            builder.append(args[argIndex]);
            for (int restIndex = argIndex + 1; restIndex < args.length; restIndex++) {
                builder.append(", ");
                builder.append(args[restIndex]);
            }
            builder.append(']');
        }
        return builder.toString();
    }
}
