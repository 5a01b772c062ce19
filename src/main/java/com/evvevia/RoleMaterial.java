package com.evvevia;

/** Material (type 2). */
public class RoleMaterial extends RoleGoods {
}
