package com.neusoft.si.base.ui.anno;

import java.util.List;

/** 权限检查结果 */
public interface PermissionInf {

    /** Once per permission checked. */
    void checkSingle(boolean pass, String permission);

    /** Once per check; permissions = those refused (empty when pass). */
    void checkAll(boolean pass, List<String> permissions);
}
