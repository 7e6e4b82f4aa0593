/*
 * Wraps each account and station endpoint in one method that builds a POST with OkHttpUtils, sends
 * it, and reports to the caller's HttpCallBack. Every method follows the same path: a BaseCall
 * parses the body into a CallBackModule, onResponse passes it on unchanged whatever its Status,
 * and onError passes on only the exception message through onFailure. Login, registration and the
 * lookup lists send a Token header built from the current formatted time. Station calls instead
 * send the string stored under x_token in SPUtil.
 */
package com.jaltarex.enver.api;

import com.google.gson.Gson;
import com.jaltarex.enver.R;
import com.jaltarex.enver.bean.CreateStationBean;
import com.jaltarex.enver.bean.EditStationBean;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.SPUtil;
import com.jaltarex.enver.utils.ToDes;
import com.jaltarex.enver.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 接口管理类
 */

public class HTTPAPI {

    // The system properties enver.host and enver.port point the app at another server.
    private static final String HOST = System.getProperty("enver.host", "http://www.stationhost.example:");
    /**
     * The port is appended directly to HOST, which ends in a colon, so the default base is HOST
     * followed by 8013; STATIONS then ends in ":8013/api/station".
     */
    private static final String PORT = System.getProperty("enver.port", "8013");
    /**
     * Created eagerly when the class loads, so getInstance never returns null, and the private
     * constructor keeps this the only instance.
     */
    private static volatile HTTPAPI instance = new HTTPAPI();
    /**
     * The base paths are computed once at class initialisation, so setting the system properties
     * after this class has loaded does not change them.
     */
    private static final String STATIONS = HOST+PORT+"/api/station";
    private static final String ACCOUNT = HOST+PORT+"/api/account";
    /**
     * Public, unlike the other bases, so code outside this class can build URLs from it.
     */
    public static final String CURVE = HOST+PORT+"/AppCurve";
    private String getToken() {
        // Read again on every call, so the next station request picks up a newly stored token;
        // SPUtil's result for a missing key is sent as it is.
        return SPUtil.getInstance().getString("x_token");
    }

    //获取utc时间，加密
    private String getTokenUTC() {
        String key = "YOUR_KEY";
        // Encodes the bytes of Utils.timeFormat() with ToDes under this key, so the header value
        // changes with the clock from one request to the next.
        String token = ToDes.encode(key, Utils.timeFormat().getBytes());
        // A null result becomes an empty string, so the Token header is still added, just empty,
        // and addHeader never receives null.
        if (token == null)
            token = "";
        return token;
    }

    private HTTPAPI() {
    }

    public static HTTPAPI getInstance() {
        return instance;
    }

    /*
     * 逻辑：
     * 1.请求参数；
     * 2.进行请求；
     * 3.成功or失败
     * 4.json解析：json——》Bean
     * 5.成功，（1.解析）；失败（调用回调的失败方法）
     */

    //用户登陆 获取用户信息
    public void getToken(String userName, String password, final HttpCallBack callBack) {
        // Login sends the user name, password and device UUID as form fields under capitalised
        // keys, with the time-based header and no culture header. The module reaches the caller
        // even when Status is not "0", so the caller must check isSuccess.
        OkHttpUtils.post()
                .url(ACCOUNT+"/GetToken")
                .addHeader("Token", getTokenUTC())
                .addParams("UserName", userName)
                .addParams("Pwd", password)
                .addParams("UUID", Utils.getUUID())
                .build()
                .execute(new BaseCall() {
                    // Failures that OkHttpUtils reports arrive here; only e.getMessage() goes on,
                    // so the caller never sees the exception object.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 失败网络
                        callBack.onFailure(e.getMessage());
                    }

                    // The parsed module goes on as it is; nothing here checks Status.
                    @Override
                    public void onResponse(CallBackModule response, int id) {//返回成功
                        callBack.onResponse(response);
                    }
                });
    }

    //忘记密码
    public void ForgetPwd(String userName, final HttpCallBack callBack) {
        // Sends only the user name. The culture header comes from the R.string.language resource,
        // so it follows the app's resource locale and not a parameter.
        OkHttpUtils.post()
                .url(ACCOUNT+"/ForgetPwd")
                .addHeader("Token", getTokenUTC())
                .addHeader("culture", Utils.getString(R.string.language))
                .addParams("userName", userName)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 失败网络
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {//返回成功
                        callBack.onResponse(response);
                    }
                });
    }

    //获取验证码 发送到邮箱
    public void SendRegisterValCodeEmail(String email, final HttpCallBack callBack) {
        // The email address goes under form key userName, the same key ForgetPwd uses for a user
        // name.
        OkHttpUtils.post()
                .url(ACCOUNT+"/SendRegisterValCodeEmail")
                .addHeader("Token", getTokenUTC())
                .addHeader("culture", Utils.getString(R.string.language))
                .addParams("userName", email)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 失败网络
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {//返回成功
                        callBack.onResponse(response);
                    }
                });
    }

    //注册
    public void Register(String userName, String password, String valCode, final HttpCallBack callBack) {
        // The keys here are lower-case (userName, pwd, valCode) while login uses UserName and Pwd,
        // so copy the exact spelling per endpoint when adding fields. No culture header is sent.
        OkHttpUtils.post()
                .url(ACCOUNT+"/Register")
                .addHeader("Token", getTokenUTC())
                .addParams("userName", userName)
                .addParams("pwd", password)
                .addParams("valCode", valCode)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 失败网络
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(final CallBackModule response, int id) {//返回成功
                        // Success or rejection of the registration is read by the caller from the
                        // module's Status and Message.
                        callBack.onResponse(response);
                    }
                });
    }

    //创建电站 获取时区列表
    public void GetTimeZoneList(final HttpCallBack callBack) {
        // Sends no form fields. The list comes back in the module's response text, which the
        // caller parses, for example with toArray or toBean.
        OkHttpUtils.post()
                .url(STATIONS + "/GetTimeZoneList")
                .addHeader("Token", getTokenUTC())
                .addHeader("culture", Utils.getString(R.string.language))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    //创建电站 获取货币 列表
    public void GetCurrencyList(final HttpCallBack callBack) {
        // Unlike the neighbouring lookup calls, this one sends no culture header.
        OkHttpUtils.post()
                .url(STATIONS + "/GetCurrencyList")
                .addHeader("Token", getTokenUTC())
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }


    //创建电站 获取国家county 列表  先获取国家
    public void GetCountrys(final HttpCallBack callBack) {
        // Sends only the time-based token and culture, with no form fields.
        OkHttpUtils.post()
                .url(STATIONS + "/GetCountrys")
                .addHeader("Token", getTokenUTC())
                .addHeader("culture", Utils.getString(R.string.language))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    //创建电站  获取省份列表  根据国家
    public void GetProvincesByCountry(String CountryId, final HttpCallBack callBack) {
        // The country id goes under form key id, not under the parameter's name.
        OkHttpUtils.post()
                .url(STATIONS + "/GetProvincesByCountry")
                .addHeader("Token", getTokenUTC())
                .addHeader("culture", Utils.getString(R.string.language))
                .addParams("id", CountryId)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The caller receives only the message text, so it cannot tell a network
                        // failure from a parse failure here.
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    //创建电站  提交创建
    public void CreateStation(CreateStationBean stationBean, final HttpCallBack callBack) {
        // Unlike the form posts, the whole CreateStationBean is serialised with a default Gson and
        // sent as a JSON body with a UTF-8 media type. Default Gson leaves out null fields, so
        // unset bean fields do not appear in the body.
        OkHttpUtils.postString()
                .url(STATIONS + "/CreateStation")
                .addHeader("Token", getToken())
                .addHeader("culture", Utils.getString(R.string.language))
                .content(new Gson().toJson(stationBean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    //电站数据显示 --添加采集器
    public void AddGateway(String stationID, String gatewaySN, final HttpCallBack callBack) {
        // Sends the station id and gateway serial as form fields under StationID and GatewaySN,
        // with the stored token.
        OkHttpUtils.post()
                .url(STATIONS + "/AddGateway")
                .addHeader("Token", getToken())
                .addHeader("culture", Utils.getString(R.string.language))
                .addParams("StationID", stationID)
                .addParams("GatewaySN", gatewaySN)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    //电站数据显示 --删除采集器  + 注销采集器
    public void DeleteGateway(String GatewaySN, final HttpCallBack callBack) {
        // Identifies the gateway by its serial alone; no station id is sent.
        OkHttpUtils.post()
                .url(STATIONS + "/DeleteGateway")
                .addHeader("Token", getToken())
                .addHeader("culture", Utils.getString(R.string.language))
                .addParams("GatewaySN", GatewaySN)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    //电站数据显示 --删除逆变器
    public void DeleteInverter(String sn, String stationID, final HttpCallBack callBack) {
        // Needs both the inverter serial and the station id; the station id goes under stationID,
        // not id.
        OkHttpUtils.post()
                .url(STATIONS + "/DeleteInverter")
                .addHeader("Token", getToken())
                .addHeader("culture", Utils.getString(R.string.language))
                .addParams("sn", sn)
                .addParams("stationID", stationID)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    //电站数据显示 --设置别名
    public void SetGatewayAlias(String id, String alias, final HttpCallBack callBack) {
        // Inside the anonymous callback below, id means the library's int request id, which hides
        // this String parameter, so the gateway id must be read before execute if a callback ever
        // needs it.
        OkHttpUtils.post()
                .url(STATIONS + "/SetGatewayAlias")
                .addHeader("Token", getToken())
                .addHeader("culture", Utils.getString(R.string.language))
                .addParams("id", id)
                .addParams("alias", alias)
                .build()
                .execute(new BaseCall() {
                    // The int id here hides the method's String id.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    //电站数据显示 --设置逆变器别名
    public void SetInverterAlias(String id, String alias, final HttpCallBack callBack) {
        // Same form shape as SetGatewayAlias, and the same hiding of the String id inside the
        // callbacks; only the path differs.
        OkHttpUtils.post()
                .url(STATIONS + "/SetInverterAlias")
                .addHeader("Token", getToken())
                .addHeader("culture", Utils.getString(R.string.language))
                .addParams("id", id)
                .addParams("alias", alias)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    //电站列表  查询电站列表
    public void QueryStations(String stationName, String orderByField, String page, String perPage, final HttpCallBack callBack) {
        // All four values are strings and go into the form unchanged, so the caller formats page
        // and perPage itself; for example page "2" with perPage "10" is sent as those literal
        // texts.
        OkHttpUtils.post()
                .url(STATIONS + "/QueryStations")
                .addHeader("Token", getToken())
                .addHeader("culture", Utils.getString(R.string.language))
                .addParams("stationName", stationName)
                .addParams("orderByField", orderByField)
                .addParams("page", page)
                .addParams("perPage", perPage)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    //电站列表 电站总览 排在左边的数据接口
    public void GetManagerOverviewData(final HttpCallBack callBack) {
        // Sends only the stored token and culture headers, with no form fields.
        OkHttpUtils.post()
                .url(STATIONS + "/GetManagerOverviewData")
                .addHeader("Token", getToken())
                .addHeader("culture", Utils.getString(R.string.language))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    //电站列表 删除电站
    public void DeleteStation(String stationID, final HttpCallBack callBack) {
        // The station id goes under key id here, while DeleteInverter, GetAlarms and AddGateway
        // send a station id under stationID or StationID, so match the key for each endpoint.
        OkHttpUtils.post()
                .url(STATIONS + "/DeleteStation")
                .addHeader("Token", getToken())
                .addHeader("culture", Utils.getString(R.string.language))
                .addParams("id", stationID)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    //电站数据显示-电站总览---右边接口
    public void GetTerminalOverview(String stationID, final HttpCallBack callBack) {
        // One of the few station calls with no culture header; the station id goes under key id.
        OkHttpUtils.post()
                .url(STATIONS + "/GetTerminalOverview")
                .addHeader("Token", getToken())
                .addParams("id", stationID)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    //电站数据显示 侧边栏--设备列表界面
    public void Devices(String stationID, final HttpCallBack callBack) {
        // Same request shape as GetDeviceOverview, GetChartTopStationInfo and
        // GetStationInfoForEdit: stored token, culture, and the argument under key id; only the
        // path differs.
        OkHttpUtils.post()
                .url(STATIONS + "/Devices")
                .addHeader("Token", getToken())
                .addHeader("culture", Utils.getString(R.string.language))
                .addParams("id", stationID)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    //采集器点进去显示的界面
    public void GetDeviceOverview(String stationID, final HttpCallBack callBack) {
        // The argument, named stationID, is sent under key id exactly as Devices sends it.
        OkHttpUtils.post()
                .url(STATIONS + "/GetDeviceOverview")
                .addHeader("Token", getToken())
                .addHeader("culture", Utils.getString(R.string.language))
                .addParams("id", stationID)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    //告警界面
    public void GetAlarms(String stationID, String dateTime, final HttpCallBack callBack) {
        // dateTime is sent as given, so the caller chooses its format; the station id goes under
        // stationID.
        OkHttpUtils.post()
                .url(STATIONS + "/GetAlarms")
                .addHeader("Token", getToken())
                .addHeader("culture", Utils.getString(R.string.language))
                .addParams("stationID", stationID)
                .addParams("dateTime", dateTime)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    //电站编辑
    public void GetStationInfoForEdit(String stationId, final HttpCallBack callBack) {
        // Fetches by the station id under key id; EditStation later submits changes as a JSON body
        // instead of form fields.
        OkHttpUtils.post()
                .url(STATIONS + "/GetStationInfoForEdit")
                .addHeader("Token", getToken())
                .addHeader("culture", Utils.getString(R.string.language))
                .addParams("id", stationId)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    //电站编辑 --保存数据提交
    public void EditStation(EditStationBean stationBean, final HttpCallBack callBack) {
        // Same JSON-body path as CreateStation, using EditStationBean, so null fields are again
        // left out of the body by default Gson.
        OkHttpUtils.postString()
                .url(STATIONS + "/EditStation")
                .addHeader("Token", getToken())
                .addHeader("culture", Utils.getString(R.string.language))
                .content(new Gson().toJson(stationBean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    //电站数据显示--批量导入设备
    public void ImportDevice(String pid, String gatewaysn, String sn, final HttpCallBack callBack) {
        // All three keys are lower-case (pid, gatewaysn, sn), unlike AddGateway's GatewaySN, so
        // keep each endpoint's own spelling.
        OkHttpUtils.post()
                .url(STATIONS + "/ImportDevice")
                .addHeader("Token", getToken())
                .addHeader("culture", Utils.getString(R.string.language))
                .addParams("pid", pid)
                .addParams("gatewaysn", gatewaysn)
                .addParams("sn", sn)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    //点击逆变器进去的页面
    public void GetInverterPowersAndList(String sn, String stationID, String dateTime, final HttpCallBack callBack) {
        // Sends the inverter serial, station id and dateTime together; dateTime is passed through
        // unchanged, as in GetAlarms.
        OkHttpUtils.post()
                .url(STATIONS + "/GetInverterPowersAndList")
                .addHeader("Token", getToken())
                .addHeader("culture", Utils.getString(R.string.language))
                .addParams("sn", sn)
                .addParams("stationID", stationID)
                .addParams("dateTime", dateTime)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    //电站总览--电站信息界面--右边
    public void GetChartTopStationInfo(String stationID, final HttpCallBack callBack) {
        // Sends the station id under key id with the stored token and culture.
        OkHttpUtils.post()
                .url(STATIONS + "/GetChartTopStationInfo")
                .addHeader("Token", getToken())
                .addHeader("culture", Utils.getString(R.string.language))
                .addParams("id", stationID)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        // As in every method above, the module is passed on without checking
                        // isSuccess.
                        callBack.onResponse(response);
                    }
                });
    }
}
