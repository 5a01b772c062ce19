/*
 * Fixed game id byte plus two host:port endpoint strings for WAP and direct network connections.
 */
package com.evvevia;

public final class ConnectionConstants {

    public final static byte GAME_ID = 2;// 游戏的id


    public final static String DNS_4_WAP = "gateway.server.example:2888";

    public final static String DNS_4_NET = "login.server.example:29000";
}
