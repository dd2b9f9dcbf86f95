/*
 * Starts the JDK's HttpServer on a free loopback port to serve a fixed JSON array of two subjects,
 * and fetches it through the client that Utils.networkInitializer builds. The check covers how
 * JSON fields map onto SubjectClass getters, including an object that gives only a name.
 */
package com.talletix.dev.examresultsbd;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.talletix.dev.examresultsbd.ModelClass.SubjectClass;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class SubjectListOverHttpTest {

    @Test
    public void aSubjectListIsFetchedAsJson() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/subjects", exchange -> {
            byte[] body = "[{\"subjectName\":\"Physics\",\"subjectCode\":\"136\",\"gpa\":\"A+\"},{\"subjectName\":\"Chemistry\"}]"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The Content-Length is the byte count of the UTF-8 body, not its character count.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Reads back the port that was actually bound.
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/subjects";
            ArrayList<SubjectClass> subjects = Utils.networkInitializer().getAllPostsAndReports(url).execute().body();

            assertEquals(2, subjects.size());
            assertEquals("Physics", subjects.get(0).getSubjectName());
            assertEquals("136", subjects.get(0).getSubjectCode());
            assertEquals("A+", subjects.get(0).getGpa());
            assertEquals("Chemistry", subjects.get(1).getSubjectName());
        } finally {
            // stop(0) closes the server at once, even when an assertion has failed.
            server.stop(0);
        }
    }
}
