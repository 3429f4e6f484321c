/*
 * Receives POST requests under /EventLog, binds their parameters into an AttackInfo, and hands the
 * work to the injected AttackInfoService. The list and topo endpoints return the service's result
 * as the body. The submit and delete endpoints answer with a small map carrying a success flag.
 */
package com.alrevo.vueproject.controller;

import com.alrevo.vueproject.entity.AttackInfo;
import com.alrevo.vueproject.service.AttackInfoService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.repository.query.Param;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/EventLog")
public class AttackInfoController {

    @Resource
    private AttackInfoService attackInfoService;

    /**
     * The AttackInfo is filled from request parameters of the same names, and page and size go
     * unchanged to the service, which pages newest first by _id.
     */
    @PostMapping("/list")
    @ResponseBody
    public Page<AttackInfo> attackList(@Param("attackInfo") AttackInfo attackInfo, Integer page, Integer size) {
        return attackInfoService.listAttackInfo(attackInfo, page, size);
    }

    /**
     * Always returns null, so the answer has no body.
     */
    @PostMapping("/update")
    public Object update(AttackInfo attackInfo) {
        attackInfoService.update(attackInfo);
        return null;
    }

    @PostMapping("/topo")
    @ResponseBody
    public List<String> attackTopo(String date) {
        return attackInfoService.listAttackTopo(date);
    }

    @PostMapping("/submit")
    public Object submit(AttackInfo attackInfo) {
        Map<String, Object> result = new HashMap<String, Object>();
        // Saving updates the first stored record with the same attackNum if one exists, otherwise
        // it inserts, so resubmitting an entry adds no duplicate.
        attackInfoService.save(attackInfo);
        result.put("success", true);
        result.put("msg", "操作成功");
        return result;
    }

    @PostMapping("/delete")
    public Map<String, Object> delete(String id) {
        Map<String, Object> result = new HashMap<String, Object>();
        // A blank id gives success false without calling the service; otherwise every record with
        // that attackNum is removed, and success is true even if none matched.
        if (StringUtils.isNotBlank(id)) {
            attackInfoService.deleteByPrimarykey(id);
            result.put("success", true);
        }else {
            result.put("success", false);
        }

        return result;
    }


}
