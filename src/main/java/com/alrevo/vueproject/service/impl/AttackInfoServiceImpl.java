/*
 * Implements the attack record service on MongoTemplate against the AttackInfo collection, keyed
 * by attackNum. save checks for an existing record and then either inserts or passes to update,
 * which overwrites the editable fields of the first match. listAttackInfo and queryCount share
 * buildQuery, so a filter counts and lists the same records. listAttackTopo reads targets for one
 * date or for all dates and returns them as a flat list.
 */
package com.alrevo.vueproject.service.impl;

import com.alrevo.vueproject.entity.AttackInfo;
import com.alrevo.vueproject.entity.SpringDataPageable;
import com.alrevo.vueproject.service.AttackInfoService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class AttackInfoServiceImpl implements AttackInfoService {

    @Autowired
    private MongoTemplate mongoTemplate;

    @Override
    public void save(AttackInfo attackInfo) {
        // Any number of matches sends the record to update, which changes only the first; with
        // none, it is inserted as a new document.
        Query query = Query.query(Criteria.where("attackNum").is(attackInfo.getAttackNum()));
        List<AttackInfo> attackInfos = mongoTemplate.find(query,AttackInfo.class);
        if(!CollectionUtils.isEmpty(attackInfos)){
            this.update(attackInfo);
            return;
        }

        mongoTemplate.insert(attackInfo);
    }

    @Override
    public void update(AttackInfo attackInfo) {
        Query query = Query.query(Criteria.where("attackNum").is(attackInfo.getAttackNum()));
        // All five fields are set even when null, so a missing value in the input clears the
        // stored one. With no matching attackNum nothing changes, since updateFirst does not
        // insert.
        Update update = new Update();
        update.set("attackNum",attackInfo.getAttackNum());
        update.set("attackName",attackInfo.getAttackName());
        update.set("attackTarget",attackInfo.getAttackTarget());
        update.set("attackTime",attackInfo.getAttackTime());
        update.set("cfj",attackInfo.getCfj());
        mongoTemplate.updateFirst(query,update,AttackInfo.class);
    }

    @Override
    public Page<AttackInfo> listAttackInfo(AttackInfo attackInfo, Integer page, Integer size) {
        SpringDataPageable pageable=new SpringDataPageable();
        Sort sort=new Sort(Sort.Direction.DESC, "_id");
        Query query=buildQuery(attackInfo);
        pageable.setPagenumber(page);
        pageable.setPagesize(size);
        pageable.setSort(sort);
        // The total is counted before query.with(pageable) adds skip, limit and sort to this same
        // Query object, so it covers every filtered record rather than one page.
        long total = mongoTemplate.count(query, AttackInfo.class);
        List<AttackInfo> attackInfos = mongoTemplate.find(query.with(pageable), AttackInfo.class);
        Page<AttackInfo> pagelist = new PageImpl<AttackInfo> (attackInfos, pageable, total);
        return pagelist;
    }

    @Override
    public List<String> listAttackTopo(String date) {
        Query query = new Query();
        Criteria criteria = new Criteria();
        // Targets come newest first by stored time; a non-empty date must equal attackTime
        // exactly, while an empty or null date adds no date condition.
        query.with(new Sort(Sort.Direction.DESC, "time"));
        if(StringUtils.isNotEmpty(date)){
            criteria.and("attackTime").is(date);
        }
        query.addCriteria(criteria);
        StringBuilder topo = new StringBuilder();
        List<AttackInfo> attackTopo = mongoTemplate.find(query,AttackInfo.class);
        for (AttackInfo attackInfo:attackTopo) {
            // Joins and splits on "#": targets "a","b" give "a#b#" and then ["a","b"]. A missing
            // target adds nothing, a target containing "#" splits into several, and no results
            // give an empty list.
            topo.append(StringUtils.defaultString(attackInfo.getAttackTarget())+"#");
        }
        String [] fin = StringUtils.split(topo.toString(), "#");
        List<String> atkTarget = new ArrayList<>();
        for (String target : fin) {
            atkTarget.add(target);
        }
        return atkTarget;
    }

    @Override
    public void deleteByPrimarykey(String attackInfoId) {
        // remove deletes every document whose attackNum matches, not just the first.
        Query query=Query.query(Criteria.where("attackNum").is(attackInfoId));
        mongoTemplate.remove(query, AttackInfo.class);
    }

    @Override
    public Long queryCount(AttackInfo attackInfo) {
        return mongoTemplate.count(buildQuery(attackInfo), AttackInfo.class);
    }

    /**
     * The filters of a list query, shared by listAttackInfo and queryCount.
     */
    private Query buildQuery(AttackInfo attackInfo) {
        // Every condition that is set is joined with and, so a record must satisfy all of them.
        Query query=new Query();
        Criteria criteria =new Criteria();

        // search terms are matched literally as substrings
        if(StringUtils.isNotEmpty(attackInfo.getAttackName())){
            // For example, the name a.b becomes .*\Qa.b\E.*$, which matches xa.by but not axb.
            criteria.and("attackName").regex(".*"+ Pattern.quote(attackInfo.getAttackName()) +".*$");
        }
        if(StringUtils.isNotEmpty(attackInfo.getAttackNum())){
            criteria.and("attackNum").regex(".*"+ Pattern.quote(attackInfo.getAttackNum()) +".*$");
        }
        if(StringUtils.isNotEmpty(attackInfo.getAttackTarget())){
            criteria.and("attackTarget").regex(".*"+ Pattern.quote(attackInfo.getAttackTarget()) +".*$");
        }
        if(StringUtils.isNotEmpty(attackInfo.getCfj())){
            criteria.and("cfj").regex(".*"+ Pattern.quote(attackInfo.getCfj()) +".*$");
        }
        // The three range cases exclude each other, so andOperator runs at most once. Bounds
        // compare as strings, so an end bound excludes a longer time string that starts with it,
        // such as that bound followed by a clock time.
        if(StringUtils.isNotEmpty(attackInfo.getAttackStartTime())&& StringUtils.isNotEmpty(attackInfo.getAttackEndTime())){
            criteria.andOperator(Criteria.where("attackTime").gte(attackInfo.getAttackStartTime()),Criteria.where("attackTime").lte(attackInfo.getAttackEndTime()));
        }
        // A missing start is replaced by a fixed early lower bound, so only the end limits the
        // results.
        if(StringUtils.isEmpty(attackInfo.getAttackStartTime()) && StringUtils.isNotEmpty(attackInfo.getAttackEndTime())){
            criteria.andOperator(Criteria.where("attackTime").gte("2000-01-01"),Criteria.where("attackTime").lte(attackInfo.getAttackEndTime()));
        }
        if(StringUtils.isNotEmpty(attackInfo.getAttackStartTime()) && StringUtils.isEmpty(attackInfo.getAttackEndTime())){
            // A missing end is likewise replaced by a fixed late upper bound.
            criteria.andOperator(Criteria.where("attackTime").gte(attackInfo.getAttackStartTime()),Criteria.where("attackTime").lte("9999-01-01"));
        }
        query.addCriteria(criteria);
        return query;
    }
}
