/*
 * Maps only the data part of the delete-record response; status and msg have no fields here. If
 * the response lacks data or delete_ids, getData or getDelete_ids returns null.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.gson.deleterecord;

import java.util.List;

/** POST /delete-record response: {status, msg, data: {delete_ids: [int]}}. */
public class DeleteResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Integer> delete_ids;

        public List<Integer> getDelete_ids() {
            return delete_ids;
        }
    }
}
