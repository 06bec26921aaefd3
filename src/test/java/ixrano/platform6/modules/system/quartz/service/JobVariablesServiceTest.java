/*
 * Exercises JobVariablesService against the started program: variables are written by
 * insert-or-update, read by master id and module, searched with pages and OR filters, inserted and
 * updated as lists, and deleted by id, master id, id array and list. The helper reuses
 * JobServiceTest.variable and adds a master id and the module quartz.
 */
package ixrano.platform6.modules.system.quartz.service;

import static ixrano.platform6.modules.system.quartz.service.JobServiceTest.query;
import static org.junit.Assert.assertEquals;

import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.modules.system.quartz.core.domain.JobVariablesDTO;
import ixrano.platform6.modules.system.quartz.support.ProgramTest;

import java.util.Arrays;

import org.junit.Test;

public class JobVariablesServiceTest extends ProgramTest {

    static JobVariablesDTO variable(String masterId, String name, String value) {
        JobVariablesDTO variable = JobServiceTest.variable(name, value);
        variable.setMasterId(masterId);
        variable.setModule("quartz");
        return variable;
    }

    @Test
    public void variablesAreStoredSearchedUpdatedAndDeleted() throws Exception {
        JobVariablesService variables = application.getContext().getBean(JobVariablesService.class);

        JobVariablesDTO x = variable("m1", "x", "1");
        JobVariablesDTO y = variable("m1", "y", "2");
        // The second call passes x again with a new value plus a new z; the counts below expect x
        // to be updated in place, not added, so m1 keeps two rows and the page shows value 10.
        variables.insertOrUpdateSysJobVariables(Arrays.asList(x, y));
        x.setValue("10");
        JobVariablesDTO z = variable("m2", "z", "3");
        variables.insertOrUpdateSysJobVariables(Arrays.asList(x, z));
        assertEquals(2, variables.findByMasterIdAndModule("m1", "quartz").size());
        assertEquals(0, variables.findByMasterIdAndModule("m1", "other").size());

        // By name ascending x comes before y, so the first row carries x's updated value.
        Page<JobVariablesDTO> page = variables.searchSysJobVariablesByPage(query(variable("m1", null, null), 1), "name_ asc").getResult();
        assertEquals(2, page.getTotal());
        assertEquals("10", page.get(0).getValue());
        JobVariablesDTO m2OrY = new JobVariablesDTO();
        m2OrY.setMasterId("m2");
        m2OrY.setName("y");
        // OR filter: master id m2 or name y matches z and y.
        assertEquals(2, variables.searchSysJobVariablesByPageOr(query(m2OrY, 10), null).getResult().getTotal());

        JobVariablesDTO u = variable("m3", "u", "4");
        JobVariablesDTO v = variable("m3", "v", "5");
        assertEquals(2, variables.insertSysJobVariablesList(Arrays.asList(u, v)));
        u.setValue("40");
        v.setValue("50");
        assertEquals(2, variables.updateSysJobVariablesList(Arrays.asList(u, v)));
        assertEquals("50", variables.findByMasterIdAndModule("m3", "quartz").stream().filter(w -> w.getName().equals("v")).findFirst().get().getValue());

        // An empty id deletes nothing and returns zero instead of failing.
        assertEquals(0, variables.deleteSysJobVariablesById(""));
        assertEquals(1, variables.deleteSysJobVariablesById(z.getId()));
        // Both m1 rows, x and y, go by master id.
        assertEquals(2, variables.deleteSysJobVariablesByMasterId("m1"));
        assertEquals(1, variables.deleteSysJobVariablesByIds(new String[] {u.getId()}));
        assertEquals(1, variables.deleteSysJobVariablesList(Arrays.asList(v.getId())));
        assertEquals(0, variables.searchSysJobVariablesByPage(query(new JobVariablesDTO(), 10), null).getResult().getTotal());
    }
}
