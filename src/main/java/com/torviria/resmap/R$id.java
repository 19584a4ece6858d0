package com.torviria.resmap;

/**
 * Resource ids for the view tags this package attaches; the fields are blank finals set once in
 * the static block below.
 */
public final class R$id {

    private R$id() {

    }

    static {
        tag_origin_res_map_parser = 2131296681;
        tag_origin_res_map_view_attrs = 2131296682;
    }

    public static final int tag_origin_res_map_parser;
    public static final int tag_origin_res_map_view_attrs;
}
