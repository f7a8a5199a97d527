package com.eldabex.sdk.base.db.core.sql;

/**
 * SQL with its values, bound to the statement's ? marks in order.
 */
public class SqlStatement {
    private final String sql;
    private final Object[] args;

    public SqlStatement(String sql, Object... args) {
        this.sql = sql;
        this.args = args;
    }

    public String getSql() {
        return sql;
    }

    public Object[] getArgs() {
        return args;
    }

    /** The values as text, as a query binds them. */
    public String[] getStringArgs() {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = String.valueOf(args[i]);
        }
        return strings;
    }
}
