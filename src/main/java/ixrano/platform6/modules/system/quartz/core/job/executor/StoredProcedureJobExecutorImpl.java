/*
 * Calls a stored procedure named in the job's program through a JDBC call escape, on a connection
 * from the inherited real data source. When the program has parentheses, the comma-separated names
 * inside are looked up in the job variables and rewritten as ? placeholders. The collected values
 * are then bound in the same order before the call runs.
 */
package ixrano.platform6.modules.system.quartz.core.job.executor;

import ixrano.platform6.modules.system.quartz.core.domain.JobDTO;
import ixrano.platform6.modules.system.quartz.core.utils.JobVariableUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.quartz.JobExecutionContext;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.util.Assert;

/**
 * 存储过程执行
 *
 */
public class StoredProcedureJobExecutorImpl
        extends AbstractApplicationJobExecutor
{
    private static final String PROTOCAL = "sp";

    @Override
    protected String getProtocal()
    {
        return PROTOCAL;
    }

    @Override
    public void execute(JobDTO job,JobExecutionContext jobExecutionContext)
    {
        Assert.notNull(job,"被执行的Job不能为空");
        String procedure = job.getProgram();
        Assert.hasText(procedure,"请定义[存储过程名称]");
        Connection conn = null;
        // 存储过程的参数值,按占位符顺序绑定
        List<Object> params = new ArrayList<Object>();

        try{
            // Example: "p_sync(startDate, count)" with variables {startDate=a Date, count=5}
            // becomes "p_sync(?,?)" with params [formatted date text, 5]. A name missing from the
            // map or mapped to null is dropped with no placeholder, and with no map at all the
            // result is "p_sync()". Text after the first closing parenthesis is discarded.
            if(procedure.contains("(") && procedure.contains(")")){
                int index=procedure.indexOf("(")+1;
                int endIndex=procedure.indexOf(")");
                String newProcedure=procedure.substring(0,index);
                String []args=procedure.substring(index, endIndex).split(",");
                Map<String, Object> map=job.getJobVariables();
                for(String str:args){
                    Object obj=map==null?null:map.get(str.trim());
                    if(obj!=null){
                        // Numbers keep their type for setObject, dates become text through
                        // JobVariableUtils.dateFormat, and anything else is sent as its toString
                        // value.
                        if(obj instanceof Number){
                            params.add(obj);
                        }else if(obj instanceof Date){
                            params.add(JobVariableUtils.dateFormat((Date)obj));
                        }else{
                            params.add(obj.toString());
                        }
                        newProcedure=newProcedure+"?,";
                    }
                }
                if(newProcedure.endsWith(",")){
                    newProcedure=newProcedure.substring(0, newProcedure.length()-1);
                }
                procedure=newProcedure+")";
            }
            conn = DataSourceUtils.getConnection(getRealDataSource());
            try (CallableStatement cs = conn.prepareCall("{call "+procedure+"}")) {
                for(int i=0;i<params.size();i++){
                    cs.setObject(i+1, params.get(i));
                }
                cs.execute();
            }
        }catch(Exception ex){
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }finally {
            DataSourceUtils.releaseConnection(conn, getRealDataSource());
        }
    }
}
