/*
 * Holds one attack record; the mapped fields are stored under the short names in the @Field
 * annotations, while the service queries use the Java property names. The same class also carries
 * search input, so one instance serves either as a stored record or as a filter for listing and
 * counting.
 */
package com.alrevo.vueproject.entity;

import java.io.Serializable;

import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * Every query of the service reads and writes this collection.
 */
@Document(collection = "attack_info_temp")
public class AttackInfo implements Serializable {
    @Field("id")
    private String attackNum;
    @Field("name")
    private String attackName;
    @Field("target")
    private String attackTarget;
    @Field("time")
    private String attackTime;

    private String attackStartTime;
    private String attackEndTime;
    /**
     * The judge standard text; the service filters it by substring, like the name, number and
     * target.
     */
    @Field("judge_standard")
    private String cfj;

    public String getCfj() {
        return cfj;
    }

    public void setCfj(String cfj) {
        this.cfj = cfj;
    }

    public String getAttackNum() {
        return attackNum;
    }

    public void setAttackNum(String attackNum) {
        this.attackNum = attackNum;
    }

    public String getAttackName() {
        return attackName;
    }

    public void setAttackName(String attackName) {
        this.attackName = attackName;
    }

    public String getAttackTarget() {
        return attackTarget;
    }

    public void setAttackTarget(String attackTarget) {
        this.attackTarget = attackTarget;
    }

    public String getAttackTime() {
        return attackTime;
    }

    public void setAttackTime(String attackTime) {
        this.attackTime = attackTime;
    }

    public String getAttackStartTime() {
        return attackStartTime;
    }

    public void setAttackStartTime(String attackStartTime) {
        this.attackStartTime = attackStartTime;
    }

    public String getAttackEndTime() {
        return attackEndTime;
    }

    public void setAttackEndTime(String attackEndTime) {
        this.attackEndTime = attackEndTime;
    }
}
