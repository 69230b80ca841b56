/*
 * Plain holder with public fields: a permission's display name and its explanation.
 */
package com.cysano.common.permission.bean;

/**
 * 隐私政策弹窗里列出的一项权限：名称和用途说明
 */
public class PermissionBean {
    public String permissionName;
    public String permissionMessage;
}
