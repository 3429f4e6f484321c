/*
 * Stands in for a MongoDB server, which these machines cannot run: the in-memory mongo-java-server
 * with its memory backend, on Spring Boot's default MongoDB address, until the process is stopped.
 */
package stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoStandIn {

    public static void main(String[] args) throws InterruptedException {
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind("127.0.0.1", 27017);
        System.out.println("MongoDB stand-in listening on 127.0.0.1:27017");
        Thread.currentThread().join();
    }
}
