/*
 * Walks one uploaded jar through the persister's whole lifecycle against the program's database.
 * save stores the bytes and returns an id, updateProgram attaches a class name, and getByClass and
 * getById read the jar back before delete removes it. Each returned Pair carries an id or program
 * name on the left and the bytes on the right.
 */
package ixrano.platform6.modules.system.quartz.core.db.persister;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ixrano.platform6.modules.system.quartz.core.utils.Pair;
import ixrano.platform6.modules.system.quartz.support.ProgramTest;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class UploadedJobPersisterTest extends ProgramTest {

    @Test
    public void jarBytesAreSavedThroughTheLobStoreFoundAndDeleted() throws Exception {
        UploadedJobPersister persister = (UploadedJobPersister) application.getContext().getBean(UploadedJobPersister.SERVICE_ID);
        JdbcTemplate jdbc = application.getContext().getBean(JdbcTemplate.class);
        byte[] bytes = {1, 2, 3, 4};

        String id = persister.save(bytes);
        // A newly saved jar has program NO_USE until updateProgram sets it, and ADMIN is recorded
        // as its creator.
        assertEquals("NO_USE", jdbc.queryForObject("select program_ from sys_job_jar where id_ = ?", String.class, id));
        assertEquals("ADMIN", jdbc.queryForObject("select create_user_ from sys_job_jar where id_ = ?", String.class, id));
        // One sys_lob_store row after one save shows the bytes went through the lob store.
        assertEquals(1, (int) jdbc.queryForObject("select count(*) from sys_lob_store", Integer.class));

        persister.updateProgram(id, "demo.jobs.Report");
        Pair<String, byte[]> byClass = persister.getByClass("demo.jobs.Report");
        assertEquals(id, byClass.getLeftObject());
        assertArrayEquals(bytes, byClass.getRightObject());
        // Lookup matches the whole class name: a package prefix or another name gives null.
        assertNull(persister.getByClass("demo.jobs"));
        assertNull(persister.getByClass("other.Job"));

        Pair<String, byte[]> byId = persister.getById(id);
        // By id, the left side is the program name set above rather than the id.
        assertEquals("demo.jobs.Report", byId.getLeftObject());
        assertArrayEquals(bytes, byId.getRightObject());

        persister.delete(id);
        assertNull(persister.getById(id));
    }
}
