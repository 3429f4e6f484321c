/*
 * Drives the /EventLog endpoints through MockMvc in the full Spring Boot context, with the
 * MongoClient bean pointed at an in-memory mongo-java-server. Before every test, seed empties the
 * AttackInfo collection and submits three events, so each test starts from the same data. The post
 * helper turns alternating name/value strings into request parameters, and listed checks the
 * attackNum values of the returned page. Most tests change data through one endpoint and then read
 * it back through list or topo.
 */
package com.alrevo.vueproject;

import static org.hamcrest.Matchers.contains;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alrevo.vueproject.entity.AttackInfo;
import com.alrevo.vueproject.service.AttackInfoService;
import com.mongodb.MongoClient;
import com.mongodb.ServerAddress;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.ResultMatcher;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The jobs of /EventLog through the whole program, against an in-process MongoDB stand-in.
 */
@RunWith(SpringRunner.class)
@SpringBootTest
@AutoConfigureMockMvc
public class EventLogTest {

    @TestConfiguration
    static class InMemoryMongo {

        @Bean(destroyMethod = "shutdownNow")
        MongoServer mongoServer() {
            return new MongoServer(new MemoryBackend());
        }

        @Bean
        MongoClient mongoClient(MongoServer mongoServer) {
            // The client connects to whatever address bind() returns, so the test needs no fixed
            // port.
            return new MongoClient(new ServerAddress(mongoServer.bind()));
        }
    }

    @Autowired
    private MockMvc mvc;

    @Autowired
    private MongoTemplate mongoTemplate;

    @Autowired
    private AttackInfoService attackInfoService;

    /**
     * Starts each test with three events, the newest last: 1 "xa.by" on web01, 2 "axb" on db01
     * and 3 "scan" on web02, on 2019-03-01, -05 and -09.
     */
    @Before
    public void seed() throws Exception {
        // The Spring context and its database are reused across tests, so earlier writes must be
        // removed before seeding.
        mongoTemplate.remove(new Query(), AttackInfo.class);
        submit("1", "xa.by", "web01", "2019-03-01");
        submit("2", "axb", "db01", "2019-03-05");
        submit("3", "scan", "web02", "2019-03-09");
    }

    private void submit(String num, String name, String target, String time) throws Exception {
        // Checking success here makes a failed seed stop the test at once, instead of surfacing
        // later as a wrong listing.
        post("submit", "attackNum", num, "attackName", name, "attackTarget", target, "attackTime", time)
                .andExpect(jsonPath("$.success").value(true));
    }

    private ResultActions post(String path, String... params) throws Exception {
        MockHttpServletRequestBuilder request = MockMvcRequestBuilders.post("/EventLog/" + path);
        // params must come in name/value pairs; an odd count reads past the array end and throws.
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return mvc.perform(request);
    }

    private static ResultMatcher listed(String... attackNums) {
        // contains requires exactly these numbers in this order, so one check covers both
        // filtering and newest-first sorting.
        return jsonPath("$.content[*].attackNum", contains(attackNums));
    }

    @Test
    public void listShowsEventsNewestFirst() throws Exception {
        post("list", "page", "0", "size", "10")
                .andExpect(listed("3", "2", "1"))
                .andExpect(jsonPath("$.content[2].attackName").value("xa.by"));
    }

    @Test
    public void listFiltersMatchLiteralSubstrings() throws Exception {
        // a.b occurs only in xa.by and not in axb, so the dot is matched as a plain character.
        // web0 matches web01 and web02 but not db01.
        post("list", "page", "0", "size", "10", "attackName", "a.b").andExpect(listed("1"));
        post("list", "page", "0", "size", "10", "attackTarget", "web0").andExpect(listed("3", "1"));
    }

    @Test
    public void listFiltersByDateRange() throws Exception {
        // Both bounds are inclusive. 03-02 to 03-08 keeps only 03-05, an end of 03-05 keeps events
        // 2 and 1, and a start of 03-05 keeps events 3 and 2.
        post("list", "page", "0", "size", "10", "attackStartTime", "2019-03-02", "attackEndTime", "2019-03-08")
                .andExpect(listed("2"));
        post("list", "page", "0", "size", "10", "attackEndTime", "2019-03-05").andExpect(listed("2", "1"));
        post("list", "page", "0", "size", "10", "attackStartTime", "2019-03-05").andExpect(listed("3", "2"));
    }

    @Test
    public void listPagesCountEveryMatch() throws Exception {
        // Page 1 of size 1 skips one event and gives the second newest. Page 1 of size 2 skips two
        // and leaves event 1, while the totals still count all 3 matches, which makes 2 pages.
        post("list", "page", "1", "size", "1").andExpect(listed("2"));
        post("list", "page", "1", "size", "2")
                .andExpect(listed("1"))
                .andExpect(jsonPath("$.totalElements").value(3))
                .andExpect(jsonPath("$.totalPages").value(2))
                .andExpect(jsonPath("$.first").value(false));
    }

    @Test
    public void topoListsTargetsNewestFirst() throws Exception {
        // Without a date every target is listed newest first; with a date only that day's targets
        // appear.
        post("topo").andExpect(jsonPath("$", contains("web02", "db01", "web01")));
        post("topo", "date", "2019-03-05").andExpect(jsonPath("$", contains("db01")));
    }

    @Test
    public void topoListsNoBlankTarget() throws Exception {
        post("topo", "date", "2019-01-01").andExpect(jsonPath("$").isEmpty());
        // This event has no attackTarget, and its result is not checked; the 03-09 list must still
        // hold only web02.
        post("submit", "attackNum", "4", "attackTime", "2019-03-09");
        post("topo", "date", "2019-03-09").andExpect(jsonPath("$", contains("web02")));
    }

    @Test
    public void queryCountCountsEveryMatch() {
        AttackInfo filter = new AttackInfo();
        filter.setAttackTarget("web0");
        // web0 matches two events, and the count is returned as a Long.
        assertEquals(Long.valueOf(2), attackInfoService.queryCount(filter));
    }

    @Test
    public void submitAddsNewEvent() throws Exception {
        post("submit", "attackNum", "4", "attackName", "ddos", "attackTime", "2019-03-10", "cfj", "rule1")
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.msg").value("操作成功"));
        // Event 4 is the newest, so it heads a one-item page, and totalElements of 4 shows it was
        // added rather than replacing another event.
        post("list", "page", "0", "size", "1")
                .andExpect(jsonPath("$.content[0].cfj").value("rule1"))
                .andExpect(jsonPath("$.totalElements").value(4));
    }

    @Test
    public void submitOfExistingAttackNumEditsIt() throws Exception {
        // Submitting attackNum 2 again must change the stored event, not add a second one, so
        // filtering by 2 finds exactly one.
        submit("2", "renamed", "db02", "2019-03-06");
        post("list", "page", "0", "size", "10", "attackNum", "2")
                .andExpect(listed("2"))
                .andExpect(jsonPath("$.content[0].attackName").value("renamed"))
                .andExpect(jsonPath("$.content[0].attackTarget").value("db02"));
    }

    @Test
    public void updateChangesEvent() throws Exception {
        post("update", "attackNum", "2", "attackName", "renamed", "attackTime", "2019-03-06", "cfj", "rule2");
        post("list", "page", "0", "size", "10", "cfj", "rule2")
                .andExpect(listed("2"))
                .andExpect(jsonPath("$.content[0].attackName").value("renamed"));
    }

    @Test
    public void deleteRemovesThatEvent() throws Exception {
        post("delete", "id", "2").andExpect(jsonPath("$.success").value(true));
        // An id of 2 removes the event submitted with attackNum 2, leaving events 3 and 1.
        post("list", "page", "0", "size", "10").andExpect(listed("3", "1"));
    }

    @Test
    public void deleteWithBlankIdFails() throws Exception {
        post("delete", "id", " ").andExpect(jsonPath("$.success").value(false));
    }
}
