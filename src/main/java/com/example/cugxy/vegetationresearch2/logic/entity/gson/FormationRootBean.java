package com.example.cugxy.vegetationresearch2.logic.entity.gson;

import java.util.List;

/** GET /formation response: {status, msg, data: [formation names]}. */
public class FormationRootBean {
    /**
     * Only data is mapped, so status and msg are not read. It is null when the response has no
     * data.
     */
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
