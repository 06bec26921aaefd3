/*
 * Builds the SQL text for a job search and its matching row count from optional filters on id,
 * name, groups, type and statuses. build collects one condition per filter that is set and adds a
 * group exclusion for callers who are not platform administrators. It then appends a single WHERE
 * to both base queries and joins the conditions with AND. Filter values are inlined as quoted
 * literals after escape doubles their single quotes, so O'Neil becomes O''Neil. No ordering or
 * paging is added.
 */
package ixrano.platform6.modules.system.quartz.core.db.sql;

import ixrano.platform6.api.sysshirolog.context.ContextHolder;
import ixrano.platform6.api.sysshirolog.utils.SecurityUtil;
import ixrano.platform6.modules.system.quartz.core.utils.Pair;

import java.util.LinkedList;
import java.util.List;

import org.springframework.util.StringUtils;

/**
 * 任务检索sql构建
 */
public class JobQuerySqlBuilder {

	/**
	 * A null, empty or blank id, name or type, and a null or empty array, all mean no filter on
	 * that column.
	 */
	public JobQuerySqlBuilder(String id, String name, String[] group, String[] status, String type) {
		this.id = id;
		this.name = name;
		this.group = group;
		this.type = type;
		this.status = status;
	}

	/**
	 * 构建sql
	 */
	public Pair<String, String> build() {
		List<String> conditions = new LinkedList<String>();

		if (StringUtils.hasText(id)) {
			conditions.add(" id_ = '" + escape(id) + "' ");
		}

		if (StringUtils.hasText(name)) {
			conditions.add(" name_ like '%" + escape(name) + "%' ");
		}

		if (group != null && group.length > 0) {
			String temp = "";
			for (String item : group) {
				temp = temp + " '" + escape(item) + "',";
			}
			// Drops the trailing comma. For groups a and b, the loop gives " 'a', 'b'," and the
			// clause becomes group_ in  ( 'a', 'b') .
			temp = temp.substring(0, temp.length() - 1);
			temp = " (" + temp + ") ";
			conditions.add(" group_ in " + temp);
		}

		if (StringUtils.hasText(type)) {
			conditions.add(" type_ = '" + escape(type) + "' ");
		}

		if (status != null && status.length > 0) {
			String temp = "";
			for (String item : status) {
				temp = temp + " '" + escape(item) + "',";
			}
			temp = temp.substring(0, temp.length() - 1);
			temp = " (" + temp + ") ";
			conditions.add(" status_ in " + temp);
		}

		//非平台管理员不能检索avicit默认平台组任务
		if (ContextHolder.getContext() != null && !checkSystemAdmin()) {
			conditions.add(" group_ <>'ixrano_default_system_job_group' ");
		}

		String sql = QUERY_SQL, countSql = QUERY_COUNT_SQL;

		if (conditions.size() > 0) {


			StringBuilder sqlBuffer = new StringBuilder(sql);
			StringBuilder countSqlBuffer = new StringBuilder(countSql);
			
			final String AND_CLAUSE = "AND";

			sqlBuffer.append(" WHERE");
			countSqlBuffer.append(" WHERE");
			for (String condition : conditions) {
				sqlBuffer.append(condition + AND_CLAUSE);
				countSqlBuffer.append(condition + AND_CLAUSE);
			}

			// Every condition ends in a space, so cutting the length of AND plus one character
			// removes the final " AND". For example, " WHERE id_ = 'x' AND" becomes " WHERE id_ =
			// 'x'".
			sql = sqlBuffer.substring(0, sqlBuffer.length() - AND_CLAUSE.length() - 1);
			countSql = countSqlBuffer.substring(0, countSqlBuffer.length() - AND_CLAUSE.length() - 1);
		}

		return new Pair<String, String>(sql, countSql);
	}

	// 转义单引号，防止值跳出sql字符串字面量
	private static String escape(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	private boolean checkSystemAdmin() {
        if (ContextHolder.getContext() != null) {
            if (ContextHolder.getContext().isLogin()) {
                String userId = ContextHolder.getContext().getLoginUser().getUserId();
                return SecurityUtil.isPlatformAdministratorByUserId(userId);
            }
            return false;
        }
        return false;
    }

	private String id = null;

	private String name = null;

	private String[] group = null;

	private String[] status = null;

	private String type = null;

	private static final String QUERY_SQL = "select id_,name_,group_,program_,cron_,status_,description_,create_user_,create_date_,update_user_,update_date_,type_,last_state_,company_id_ FROM sys_job t";

	private static final String QUERY_COUNT_SQL = "select COUNT(*) FROM sys_job t";

}
