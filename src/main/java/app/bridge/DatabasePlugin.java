/*
 * Exposes a LogStore database to a bridge. handleRequest reads an action, SQL text and a parameter
 * array from the incoming JSONArray, makes sure the USER table exists, then routes to execute,
 * querySelect or queryPage, and answers the callback with a Result2 success or error object. Two
 * factory methods bind an instance to the app or the user database, told apart by plugin name. For
 * paging, buildPagingSql and extractTableName rewrite the caller's SELECT so that one query
 * returns both the page rows and the total row count, as an added last column.
 */
package app.bridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.database.Cursor;
import android.os.Build;

import com.eldabex.etc.android.activity.b.BridgeCallback;
import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.db.LogStore;
import com.eldabex.sdk.base.db.LogStoreException;
import com.eldabex.sdk.base.db.core.sql.SqlStatement;
import com.eldabex.sdk.base.log.Logger;
import com.eldabex.sdk.base.util.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * <p>操作2.0数据库，对数据库进行增删改查，以及分页总数查询</p>
 * @Class_name: DatabasePlugin
 */
public class DatabasePlugin extends PluginBase  {

	private static final String TAG = "t";
	private LogStore database;
	/**
	 * Holds the plugin name given by the factory, not a database name; getPluginName returns it.
	 */
	private String databaseName;

	private DatabasePlugin(Activity activity, LogStore database, String pluginName) {
		super(activity);
		this.database = database;
		this.databaseName = pluginName;
		
	}
	
	/**
	 * Each call builds a new plugin bound to the store for AppConfig's database name;
	 * openUserDatabase differs only in its config and plugin name.
	 */
	public static DatabasePlugin openAppDatabase(Activity activity) {
		LogStore database = LogStore.getInstance(activity, AppConfig.getDbName());
		return new DatabasePlugin(activity, database, "appDatabaseInstance");
	}
	
	public static DatabasePlugin openUserDatabase(Activity activity) {
		LogStore database = LogStore.getInstance(activity, AppConfig.userDatabaseConfig());
		return new DatabasePlugin(activity, database, "userDatabaseInstance");
	}

	/**
	 * @DESC: 创建用户表
	 * @Method_Name: createUserTable
	 * @return: void
	 */
	private void createUserTable() {
		try {
			// IF NOT EXISTS makes repeat calls do nothing, which matters because handleRequest
			// runs this before every request; a failure is only printed and the request goes on.
			database.execSQL("CREATE TABLE IF NOT EXISTS USER (" +
					"ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"NAME, " +
					"PASSWORD, " +
					"SEX, " +
					"INTERESTS, " +
					"BIRTHDAY)");
		} catch (LogStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @DESC: 查询操作，返回查询结构数组
	 * @Method_Name: querySelect
	 * @param sql
	 * @param ordered
	 * @return: Map<String,String>[]
	 */
    public Map<String, String>[] querySelect(String sql, Object... ordered) throws LogStoreException {
    	Cursor cursor = database.query(new SqlStatement(sql, ordered));
    	try {
    	// Sized from the cursor's row count, so each row read fills one slot, and no rows gives an
    	// empty array. Values are read as strings, and a repeated column name keeps only the last
    	// column's value.
    	Map<String, String>[] rows = new HashMap[cursor.getCount()];
    	int index = 0;
		while (cursor.moveToNext()) {
			Map<String, String> row = new HashMap<String, String>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				row.put(cursor.getColumnName(i), cursor.getString(i));
			}
			rows[index++] = row;
		}
		return rows;
    	} finally {
    		cursor.close();
    	}
    }

	@Override
	public String getPluginName() {
		return databaseName;
	}

	/**
	 * @DESC: 分页，返回的结果是JSON格式，包括总条数和分页查询数据，需要传入#SQL语句、当前页码、每页条数#
	 * @Method_Name: queryPage
	 * @param sql
	 * @param ordered
	 * @return: JSONObject
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public JSONObject queryPage(String sql, Object... ordered) throws LogStoreException, JSONException {
		Object[] pageParams;
		try {
			// The last two values are the page number and page size; the rest are the SQL's own
			// parameters. With fewer than two values the size is negative, and the exception
			// becomes a LogStoreException. Example: ("M", 2, 10) gives pageParams ("M", "M").
			pageParams = new Object[(ordered.length - 2) * 2];
			for (int i = 0; i < ordered.length - 2; i++) {
				// The values go twice: to the count of the query's rows, then to the query.
				pageParams[i] = pageParams[i + ordered.length - 2] = ordered[i];
			}
		} catch (Exception e) {
			throw new LogStoreException("参数格式不正确");
		}
		// Page number and size are parsed from their string form, so both "2" and 2 work; a
		// non-numeric value throws NumberFormatException, which is not caught here.
		sql = buildPagingSql(sql, Integer.parseInt(String.valueOf(ordered[ordered.length - 2])),
				Integer.parseInt(String.valueOf(ordered[ordered.length - 1])));
		if (sql == null) {
			throw new LogStoreException("参数格式不正确");
		}
		Cursor cursor = database.query(new SqlStatement(sql, pageParams));
		try {
		Map<String, String>[] rows = new HashMap[cursor.getCount()];
		int index = 0;
		int count = -1;
		while (cursor.moveToNext()) {
			Map<String, String> row = new HashMap<>();
			int columnCount = cursor.getColumnCount();
			// The total is read from the last column of the first row, since the joined count is
			// the same on every row; with no rows, count stays -1. That last column is left out of
			// each row map.
			if (index == 0)
				count = cursor.getInt(columnCount - 1);
			for (int i = 0; i < columnCount - 1; i++) {
				row.put(cursor.getColumnName(i), cursor.getString(i));
			}
			rows[index++] = row;
		}
		JSONObject result = new JSONObject();
		result.put("count", String.valueOf(count));
		// list holds the rows as a JSON string, not as a nested array.
		result.put("list", new JSONArray(Arrays.<Map<String, String>>asList(rows)).toString());
		return result;
		} finally {
			cursor.close();
		}
	}

	@Override
	protected void handleRequest(JSONArray data, BridgeCallback callback) {
		Logger.tag(TAG).debug(data.toString());
		// 创建用户表
		createUserTable();
		// data is read as [action, sql, params]. An empty action, empty SQL, or a third entry that
		// is not an array ends with an error result before any query runs.
		String action = data.optString(0);
		if(StringUtils.isEmpty(action)) {
			Logger.tag(TAG).error("未指定动作");
			callback.onResult(Result2.error().toJsonObject());
			return;
		}
		String sql = data.optString(1);
		if(StringUtils.isEmpty(sql)) {
			Logger.tag(TAG).error("未指定SQL语句");
			callback.onResult(Result2.error().toJsonObject());
			return;
		}
		JSONArray temp = data.optJSONArray(2);
		if(temp == null) {
			Logger.tag(TAG).error("未指定参数或参数格式不正确");
			callback.onResult(Result2.error().toJsonObject());
			return;
		}
		int paramsLength = temp.length();
		Object[] params = new Object[paramsLength];
		for (int i = 0; i < paramsLength; i++) {
			params[i] = temp.opt(i);
		}
		try {
			// Action names match regardless of case, and insert, update and delete share one path.
			// Any exception, including a bad paging number, is logged and answered with an error
			// result.
			if ("insert".equalsIgnoreCase(action) || "update".equalsIgnoreCase(action) || "delete".equalsIgnoreCase(action)) {
				// 当前只处理SQLite
				execute(sql, params);
				callback.onResult(Result2.okEmpty().toJsonObject());
			} else if ("select".equalsIgnoreCase(action)) {
					Map<String, String>[] rows = querySelect(sql, params);
				callback.onResult(Result2.ok(rows).toJsonObject());
			} else if ("paging".equalsIgnoreCase(action)) {
				JSONObject result = queryPage(sql, params);
				callback.onResult(Result2.ok(result).toJsonObject());
			} else {
				Logger.tag(TAG).error("指定的动作不存在");
				callback.onResult(Result2.error().toJsonObject());
			}
		} catch (Exception e) {
			Logger.tag(TAG).error(e.toString());
			callback.onResult(Result2.error().toJsonObject());
		}
	}

	/**
	 * @DESC: 将新增，删除，修改数据合并为一个方法
	 * @Method_Name: execute
	 * @param sql
	 * @param ordered
	 * @return: void
	 */
	public void execute(String sql, Object... ordered) throws LogStoreException {
		database.execute(new SqlStatement(sql, ordered));
	}

	/**
	 * @DESC: 对查询语句加工，拼出一个分页查询语句，不必传入start和limit，，系统自动分页，并且会加上总条数
	 * @Method_Name: buildPagingSql
	 * @param sourceSql
	 * @param start
	 * @param limit
	 * @return: String
	 */
	private String buildPagingSql(String sourceSql, int start, int limit) {
		String finalSQL;
		// The whole statement is uppercased, so FROM and the table name are found in any case, and
		// the uppercased text is what runs.
		sourceSql = sourceSql.toUpperCase();
		String tableName = extractTableName(sourceSql);
		if (StringUtils.isEmpty(tableName)) {
			Logger.tag(TAG).error("参数格式不正确");
			return null;
		}
		StringBuffer sql = new StringBuffer();
		// Splits the statement at the first FROM and at the first occurrence of the table name
		// into three parts: the select list, FROM plus the table, and the rest, such as WHERE or
		// ORDER BY.
		String beforeQuery = sourceSql.substring(0, sourceSql.indexOf("FROM"));
		String tempQuery = sourceSql.substring(sourceSql.indexOf("FROM"), sourceSql.indexOf(tableName) + tableName.length());
		String afterQuery = sourceSql.substring(sourceSql.indexOf(tableName) + tableName.length());
		// A * in the select list already pulls in _C from the joined count subquery; otherwise
		// _T._C is appended to the select list. Either way the count is the final column. Example:
		// SELECT * FROM USER WHERE SEX = ? with page 2 and size 10 becomes SELECT * FROM USER,
		// (SELECT COUNT(1) _C FROM (SELECT * FROM USER WHERE SEX = ?)) AS _T WHERE SEX = ? LIMIT
		// 10 OFFSET 10.
		if (sourceSql.indexOf("*") > 0 && sourceSql.indexOf("*") < sourceSql.indexOf("FROM")) {
			// 第一种模式 ： before@ query *@ temp from table@ after(添加数字列)
			sql.append(beforeQuery);
			sql.append(tempQuery);
			sql.append(", (SELECT COUNT(1) _C FROM (");
			sql.append(sourceSql);
			sql.append(")) AS _T");
			sql.append(afterQuery);
			sql.append(" LIMIT ");
			sql.append(limit);
			sql.append(" OFFSET ");
			// Pages start at 1: page 1 gives offset 0, and page 3 with size 10 gives offset 20.
			sql.append((start - 1) * limit);
		} else {
			// 第二种 模式 : before@ query xx()+,xxx@ temp from table@ after(替换数字列)
			sql.append(beforeQuery);
			sql.append(",_T._C ");
			sql.append(tempQuery);
			sql.append(", (SELECT COUNT(1) _C FROM (");
			sql.append(sourceSql);
			sql.append(")) AS _T");
			sql.append(afterQuery);
			sql.append(" LIMIT ");
			sql.append(limit);
			sql.append(" OFFSET ");
			sql.append((start - 1) * limit);
		}
		finalSQL = sql.toString();

		return finalSQL;
	}

	/**
	 * @DESC: 提取SQL中的查询表名
	 * @Method_Name: extractTableName
	 * @param sql
	 * @return: String
	 */
	private String extractTableName(String sql) {
		byte[] temp;
		int index = 0;
		StringBuffer tableName = new StringBuffer();
		// Returns null when there is no FROM; because the caller uppercases first, FROM in any
		// case matches.
		if (sql == null || sql.indexOf("FROM") < 0)
			return null;
		sql = sql.substring(sql.indexOf("FROM") + 4).trim(); // 切出表名字
		temp = sql.getBytes();
		// Copies characters up to the first space after FROM, or to the end of the text. An empty
		// result makes buildPagingSql return null.
		while (index < temp.length) {
			if (temp[index] == ' ')
				break;
			tableName.append((char) temp[index]);
			index++;
		}
		return tableName.toString();
	}
}
