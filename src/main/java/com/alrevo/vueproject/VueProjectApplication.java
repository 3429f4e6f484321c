/*
 * Boots the Spring application; component scanning from this package picks up the controller and
 * service beans.
 */
package com.alrevo.vueproject;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class VueProjectApplication {

    public static void main(String[] args) {
        SpringApplication.run(VueProjectApplication.class, args);
    }

}
