package com.mellerex.oldphotos.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Recommended repair types, each with its tile image.
 */
public class RecommendEntity implements Serializable {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /** A recommended entry: the same fields as a home list entry. */
    public static class ListBean extends HomeListEntity.EditPhotoBean.ListBean {
    }
}
