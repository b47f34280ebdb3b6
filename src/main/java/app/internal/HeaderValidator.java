/*
 * Checks header names and values character by character and builds a Headers object from
 * alternating names and values. buildHeaders rejects an odd count or a null entry by calling
 * Logger2.invalidArgument and returning null, trims a copy of each entry, then runs validateName
 * and validateValue on every pair before wrapping the array.
 */
package app.internal;

import app.channel.Logger2;
import app.http.Headers;
import app.strings.StringUtil;
import app.text.ConfigReader;

public abstract class HeaderValidator {
    public static void validateName(String name) {
        // An empty name goes straight to Logger2.invalidArgument; otherwise only characters from
        // '!' through '~' (0x21 to 0x7E) pass, and the loop stops at the first other one, such as
        // a space.
        if (name.length() > 0) {
            int length = name.length();
            for (int i = 0; i < length; i++) {
                char charAt = name.charAt(i);
                if ('!' > charAt || charAt >= 127) {
                    Logger2.unexpectedChar(ConfigReader.format("Unexpected char %#04x at %d in header name: %s", Integer.valueOf(charAt), Integer.valueOf(i), name));
                    break;
                }
            }
            return;
        }
        Logger2.invalidArgument("name is empty");
    }

    public static void validateValue(String value, String name) {
        int length = value.length();
        for (int i = 0; i < length; i++) {
            char charAt = value.charAt(i);
            // Tab is allowed in values but not in names; for example, a value whose second
            // character has code 1 is reported as 0x01 at index 1.
            if (charAt != '\t' && (' ' > charAt || charAt >= 127)) {
                Object[] objArr = {Integer.valueOf(charAt), Integer.valueOf(i), name};
                String message = ConfigReader.format("Unexpected char %#04x at %d in %s value", objArr);
                // The value is left out of the message for sensitive headers
                String shownValue = !ConfigReader.isSensitive(name) ? ": ".concat(value) : "";
                Logger2.unexpectedChar(message.concat(shownValue));
                return;
            }
        }
    }

    public static Headers buildHeaders(String... strArr) {
        if (strArr.length % 2 != 0) {
            Logger2.invalidArgument("Expected alternating header names and values");
            return null;
        }
        // Copying keeps the trimming below from writing into the caller's array.
        strArr = (String[]) strArr.clone();
        for (int i = 0; i < strArr.length; i++) {
            String str = strArr[i];
            if (str == null) {
                Logger2.invalidArgument("Headers cannot be null");
                return null;
            }
            strArr[i] = StringUtil.trim(str).toString();
        }
        // The pair loop visits i2 = 0, 2, and so on until i2 equals last; a negative last skips
        // validation.
        int last = ProgressionUtil.lastElement(0, strArr.length - 1, 2);
        if (last >= 0) {
            int i2 = 0;
            while (true) {
                String str2 = strArr[i2];
                String str3 = strArr[i2 + 1];
                validateName(str2);
                validateValue(str3, str2);
                if (i2 == last) {
                    break;
                }
                i2 += 2;
            }
        }
        return new Headers(strArr);
    }
}
