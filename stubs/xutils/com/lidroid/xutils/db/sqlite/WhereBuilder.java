// Stand-in for xUtils WhereBuilder: plain replacement with only the members this app calls.
// Builds a WHERE clause with ? placeholders; "==" means "=", a null value becomes IS [NOT] NULL.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
	private final StringBuilder sql = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder().and(column, op, value);
	}

	public WhereBuilder and(String column, String op, Object value) {
		if (sql.length() > 0) sql.append(" AND ");
		sql.append('"').append(column).append('"');
		if (value == null) {
			sql.append(op.equals("==") ? " IS NULL" : " IS NOT NULL");
		} else {
			sql.append(' ').append(op.equals("==") ? "=" : op).append(" ?");
			args.add(value.toString());
		}
		return this;
	}

	public String getSql() {
		return sql.toString();
	}

	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}
}
