/*
 * Base for SQL operations read from named arguments: it builds the c9.o_2 command from "sql" and
 * "arguments", reads the "noResult" flag, and forwards d9.c_2 callbacks to the sink a subclass
 * supplies.
 */
package app.codec;

import java.util.List;

public abstract class SqlOperation implements d9.c_2 {
    public final int variant;

    public SqlOperation() {
        // The only constructor sets 1, so toString always takes its first case.
        this.variant = 1;
    }

    @Override // d9.c_2
    public void c(Object obj) {
        getResultSink().c(obj);
    }

    public boolean getNoResult() {
        // Only Boolean.TRUE counts; a missing or non-Boolean value reads as false.
        return Boolean.TRUE.equals(getArgument("noResult"));
    }

    public abstract Object getArgument(String key);

    public c9.o_2 getSqlCommand() {
        // The casts throw ClassCastException if "sql" is not a String or "arguments" is not a
        // List.
        return new c9.o_2((String) getArgument("sql"), (List) getArgument("arguments"));
    }

    @Override // d9.c_2
    public void g(Object obj, String str) {
        getResultSink().g(obj, str);
    }

    public abstract boolean hasResult();

    public abstract String getMethod();

    public abstract d9.c_2 getResultSink();

    @Override
    public String toString() {
        switch (this.variant) {
            case 1:
                return getMethod() + " " + ((String) getArgument("sql")) + " " + ((List) getArgument("arguments"));
            default:
                return super.toString();
        }
    }
}
