package com.alrevo.vueproject.service;

import com.alrevo.vueproject.entity.AttackInfo;

import java.util.List;

import org.springframework.data.domain.Page;

/**
 * Add, update, page, delete and count operations on attack records.
 */
public interface AttackInfoService {
    /**
     * 添加
     * @param attackInfo
     */
    public void save(AttackInfo attackInfo);

    /**
     * 更新
     * @param attackInfo
     */
    public void update(AttackInfo attackInfo);

    /**
     * 列表
     * @param attackInfo
     * @return
     */
    public Page<AttackInfo> listAttackInfo(AttackInfo attackInfo, Integer page, Integer size);

    /**
     * Targets of events on the given date, or of all events if the date is empty.
     */
    public List<String> listAttackTopo(String date);

    /**
     * 删除
     * @param attackInfoId
     */
    public void deleteByPrimarykey(String attackInfoId);

    /**
     * 总数
     * @param attackInfo
     * @return
     */
    public Long queryCount(AttackInfo attackInfo);
}
