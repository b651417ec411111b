/*
 * Retrofit interface of form-encoded POST calls where the caller gives the full URL each time
 * through @Url, so no base path is fixed here. Each method is a Kotlin suspend function, seen from
 * Java as taking a trailing Continuation and returning Object. Returning Response means HTTP error
 * codes come back for the caller to check instead of being thrown. Every call sends an authKey
 * field.
 */
package com.briravel.vpn.briravel.api;

import com.briravel.vpn.briravel.api.model.ApiResponse;
import com.briravel.vpn.briravel.api.model.DeviceRegisterData;
import com.briravel.vpn.briravel.api.model.HeartbeatData;
import com.briravel.vpn.briravel.api.model.KeyIvData;
import com.briravel.vpn.briravel.api.model.LoginData;
import com.briravel.vpn.briravel.api.model.ServerListResponse;
import com.briravel.vpn.briravel.api.model.WgServerListResponse;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import kotlin.coroutines.Continuation;

public interface BriraVelApiService {
   /**
    * Reply body is parsed into an ApiResponse wrapping KeyIvData.
    */
   @FormUrlEncoded
   @POST
   Object getKey(@Url String url, @Field("authKey") String authKey, Continuation<? super Response<ApiResponse<KeyIvData>>> continuation);

   /**
    * Same fields as getWireguardServerList; only the response model parsed differs.
    */
   @FormUrlEncoded
   @POST
   Object getServerList(@Url String url, @Field("username") String username, @Field("authKey") String authKey, Continuation<? super Response<ServerListResponse>> continuation);

   @FormUrlEncoded
   @POST
   Object getWireguardServerList(@Url String url, @Field("username") String username, @Field("authKey") String authKey, Continuation<? super Response<WgServerListResponse>> continuation);

   /**
    * Non-String values such as the long traffic counts are sent as their toString text.
    */
   @FormUrlEncoded
   @POST
   Object heartbeat(@Url String url, @Field("id") String id, @Field("loginName") String loginName, @Field("app_version") String appVersion, @Field("traffic_in") long trafficIn, @Field("traffic_out") long trafficOut, @Field("authKey") String authKey, Continuation<? super Response<HeartbeatData>> continuation);

   @FormUrlEncoded
   @POST
   Object login(@Url String url, @Field("loginName") String loginName, @Field("password") String password, @Field("app_version") String appVersion, @Field("authKey") String authKey, Continuation<? super Response<LoginData>> continuation);

   /**
    * Ints like ports, rtt_con and try_con go as decimal text; Retrofit leaves a field out of the
    * body when its value is null.
    */
   @FormUrlEncoded
   @POST
   Object registerDevice(@Url String url, @Field("loginName") String loginName, @Field("ip") String ip, @Field("ip_lan") String ipLan, @Field("device_id") String deviceId, @Field("server_connect") String serverConnect, @Field("server_ipaddr") String serverIpAddr, @Field("protocol_method") String protocolMethod, @Field("port_connect_out") int portConnectOut, @Field("server_port") int serverPort, @Field("mac_addr") String macAddr, @Field("app_version") String appVersion, @Field("rtt_con") int rttCon, @Field("try_con") int tryCon, @Field("status") String status, @Field("authKey") String authKey, Continuation<? super Response<DeviceRegisterData>> continuation);

   /**
    * Names the registration by id and loginName.
    */
   @FormUrlEncoded
   @POST
   Object unregisterDevice(@Url String url, @Field("id") String id, @Field("loginName") String loginName, @Field("authKey") String authKey, Continuation<? super Response<ApiResponse<DeviceRegisterData>>> continuation);
}
