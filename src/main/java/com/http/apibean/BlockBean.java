/*
 * A named block that holds a list of VodBean entries.
 */
package com.http.apibean;

import java.util.List;

public class BlockBean {

    private String block_name;
    private List<VodBean> vod_list;

    public String getBlock_name() { return block_name; }
    public List<VodBean> getVod_list() { return vod_list; }
}
