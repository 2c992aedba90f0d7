/*
 * Gathers the app's data access in one class. A small group of methods keeps video resume
 * positions and download records in two local SQLite tables through dbhelper. The rest build query
 * URLs on getBaseSettingUrl(), send them through HttpUtilService and copy the JSON replies into
 * entity objects. Most web methods reuse the general ObjectEntity, so each method decides which
 * setter carries which server field, and callers must read fields by that method's own mapping.
 * Exam methods fetch a paper in four sections (choice, blank-fill, short answer, complex), store
 * each raw question as an ExamItem, and rebuild QuestionInfoEntity lists from stored items or from
 * the user's answer records. The web methods do not catch JSON parsing errors, while most SQLite
 * helpers catch database errors and fall back to defaults.
 */
package com.daltelor.my_mooc.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltelor.my_mooc.adapter.DiscussSortZhangInfo;
import com.daltelor.my_mooc.db.ThreadDAO;
import com.daltelor.my_mooc.db.ThreadDAOImpl;
import com.daltelor.my_mooc.entity.AnswerInfo;
import com.daltelor.my_mooc.entity.BaseResponseData;
import com.daltelor.my_mooc.entity.Catalog;
import com.daltelor.my_mooc.entity.CourseCatalog;
import com.daltelor.my_mooc.entity.CourseDiscussInfo;
import com.daltelor.my_mooc.entity.CourseStudyStatic;
import com.daltelor.my_mooc.entity.HomeworkInfo;
import com.daltelor.my_mooc.entity.MultipleQuestionEntity;
import com.daltelor.my_mooc.entity.ObjectEntity;
import com.daltelor.my_mooc.entity.QuestionInfoEntity;
import com.daltelor.my_mooc.entity.StudyFen;
import com.daltelor.my_mooc.entity.UserInfoEntity;
import com.daltelor.my_mooc.exam.ExamDao;
import com.daltelor.my_mooc.exam.ExamItem;
import com.daltelor.my_mooc.exam.ExamPaper;
import com.daltelor.my_mooc.utils.ConvertUtils;
import com.daltelor.my_mooc.utils.HttpUtilService;
import com.daltelor.my_mooc.utils.LL;
import com.daltelor.my_mooc.utils.StringUtils;
import com.daltelor.my_mooc.utils.TextStringUtils;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类用于数据服务
 */
public class LmsDataService {
    /**
     * Database helper shared by every local-table method. Each method asks it for its own database
     * handle, and the writing methods close that handle when they finish.
     */
    private SqlDbHelper dbhelper;
    /**
     * Only getCourseInfoById reads this, to fetch the stored user id from the "user_info" shared
     * preferences. It is the same context the helper was built from.
     */
    private Context mContext;

    public LmsDataService(Context context) {
        this.dbhelper = new SqlDbHelper(context);
        mContext = context;
    }

    /**
     * 删除没有获取地址的下载信息
     */
    public void deleteDownloadUrlWithNoDownloadedData() {
        // Deletes every row still at status 0. InsertDownloadUrlFromLecture writes 0 for a new row
        // and UpdateDownloadUrlHasCompleted changes it to 1, so only rows marked finished survive
        // this call.
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        db.execSQL("delete  from SYS_DOWNLOAD_INFO WHERE DOWNLOAD_STATUS=0");
        db.close();
    }

    //*************************以下是播放地址和对应视频名称处理***********************************************
    //1、看视频的时候，只保存视频的ID，视频播放时长
    //2、再次观看视频前，首先判断视频是否已经存在保存的播放记录，有，跳到此处播放，无，从第一秒开始播放

    /**
     * 保存视频ID，视频名称，视频时长
     */
    public int InsertVideoPlayTimeFromLecture(String pid, String vname, int nvtime) {
        // returnFlag is never changed, so the caller gets 0 both when a new row was inserted and
        // when an existing row was updated.
        int returnFlag = 0;
        // A new id gets a fresh row. A known id takes the update path, which rewrites only V_TIME,
        // so the video name stored by the first insert is kept.
        if (queryVideoPlayTimeNotExits(pid)) {
            SQLiteDatabase db = dbhelper.getWritableDatabase();
            // Positional insert with no column list: the three values below go into the table's
            // columns in order (id, name, play time), so the table must have exactly that column
            // order.
            String sql = "INSERT INTO VIDEO_PLAY_INFO values(?,?,?)";
            Log.i("way", sql);
            // String.valueOf turns a null id or name into the text "null", so a missing value is
            // stored as that word and not as SQL NULL.
            db.execSQL(sql, new Object[]{String.valueOf(pid), String.valueOf(vname), nvtime});
            db.close();
        } else {
            //更新播放时间
            UpdatePlayTimeWithQuit(pid, nvtime);
        }
        return returnFlag;
    }

    /**
     * 判断当前的ID在本地是否已经存在
     */
    public boolean queryVideoPlayTimeNotExits(String pid) {
        // Starts as false, so if the query throws, the id is reported as already present.
        // InsertVideoPlayTimeFromLecture then goes to the update path instead of inserting.
        boolean mReturnValue = false;
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        Cursor myCursor = null;
        try {
            myCursor = db.query("VIDEO_PLAY_INFO", new String[]{"V_TIME"},
                    "V_ID=?", new String[]{String.valueOf(pid)}, null, null, null);
            // Only the row count is used; the selected V_TIME value is never read here. Zero rows
            // means the id is new, and the method returns true.
            if (myCursor.getCount() <= 0) {
                mReturnValue = true;
            }
        } catch (SQLException e) {
            Log.v("way", "queryVideoPlayTimeNotExits->queryVideoPlayTimeNotExits.SQLException");
        } finally {
            // Closing the cursor in finally releases it even when the query threw. The database
            // handle obtained above is left open.
            if (myCursor != null && !myCursor.isClosed()) {
                myCursor.close();
            }
        }
        return mReturnValue;
    }

    /**
     * 返回当前ID的播放时间
     */
    public int getPlayTimeFromVid(String pid) {
        // Returns 0 when the id has no row or the query fails. A caller can use that as "play from
        // the start".
        int mReturnValue = 0;
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        Cursor myCursor = null;
        try {
            myCursor = db.query("VIDEO_PLAY_INFO", new String[]{"V_TIME"},
                    "V_ID=?", new String[]{String.valueOf(pid)}, null, null, null);
            if (myCursor.getCount() > 0) {
                // If V_ID appears more than once, only the first row is read. Column 0 is V_TIME
                // because it is the only projected column.
                myCursor.moveToFirst();
                mReturnValue = myCursor.getInt(0);
            }
        } catch (SQLException e) {
            Log.v("way", "queryLectureInfoByID->queryLectureInfoByID.SQLException");
        } finally {
            if (myCursor != null && !myCursor.isClosed()) {
                myCursor.close();
            }
        }
        return mReturnValue;
    }

    /**
     * 当退出的时候，更新播放的时间
     *
     * @param pid    当前的视频ID
     * @param pTimer 当前播放到的时间
     */
    public void UpdatePlayTimeWithQuit(String pid, int pTimer) {
        // Any exception is swallowed, so a failed update leaves the earlier time in place and the
        // caller gets no signal. An id with no row matches nothing and changes nothing.
        try {
            SQLiteDatabase db = dbhelper.getWritableDatabase();
            // Arguments bind in placeholder order: the time fills V_TIME and the id fills the
            // WHERE clause.
            db.execSQL("UPDATE VIDEO_PLAY_INFO SET V_TIME =? WHERE V_ID =?", new Object[]{pTimer, String.valueOf(pid)});
            db.close();
        } catch (Exception ex) {
        }
    }

    //******************************恢复播放记录*****************************************************

    //*************************以下是针对下载地址和下载过程的处理*************************************

    /**
     * 点击请求地址的时候，首先判断当前下载内容的下载地址是否存在，不存在，把相应的视频资料保存到本地数据中，如存在，则停止处理
     */
    public int InsertDownloadUrlFromLecture(ObjectEntity ie) {
        // Returns 0 when a new row was written and 1 when the play URL was already stored. The
        // check is keyed on the URL, not the item id, so two items with the same URL share one
        // row.
        int returnFlag = 0;
        if (queryDownloadUrlNotExits(ie.getItemPlayUrl())) {
            SQLiteDatabase db = dbhelper.getWritableDatabase();
            // The creation time uses the device's default time zone and a 24-hour clock, so a
            // quarter past two in the afternoon is written as "14:15:00" after the date part.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String createTime = sdf.format(new Date());
            // The literal 0 in the fifth slot is the download status for a new, unfinished row.
            // Values go into the table's columns in order: item id, sort, title, URL, status,
            // creation time.
            String sql = "INSERT INTO SYS_DOWNLOAD_INFO values(?,?,?,?,0,?)";
            Log.i("way", sql);
            // String.valueOf stores a null getter result as the text "null" rather than SQL NULL.
            db.execSQL(sql, new Object[]{String.valueOf(ie.getItemId()), String.valueOf(ie.getItemSort()),
                    String.valueOf(ie.getItemTitle()), String.valueOf(ie.getItemPlayUrl()), createTime});
            db.close();
        } else {
            returnFlag = 1;
        }
        return returnFlag;
    }

    /**
     * 判断该地址在本地数据库中是否存在，如果不存在，返回true，否则返回false
     */
    public boolean queryDownloadUrlNotExits(String purl) {
        // False by default, so a failing query makes the URL look already stored, and
        // InsertDownloadUrlFromLecture returns 1 without inserting.
        boolean mReturnValue = false;
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        Cursor myCursor = null;
        try {
            // The URL is passed as a selection argument, not pasted into the SQL, so characters
            // such as quotes, '?' or '&' in it are matched literally.
            myCursor = db.query("SYS_DOWNLOAD_INFO", new String[]{"DOWNLOAD_URL"}, "DOWNLOAD_URL=?", new String[]{String.valueOf(purl)}, null, null, null);
            if (myCursor.getCount() <= 0) {
                mReturnValue = true;
            }
        } catch (SQLException e) {
            Log.v("way", "queryDownloadUrlExits->queryDownloadUrlExits.SQLException");
        } finally {
            if (myCursor != null && !myCursor.isClosed()) {
                myCursor.close();
            }
        }
        return mReturnValue;
    }

    /**
     * 当下载地址下载完成后，把本地的状态设置为1，即已经下载完成
     */
    public void UpdateDownloadUrlHasCompleted(String url) {
        // Marks every row with this URL as 1, meaning finished. A URL with no row changes nothing,
        // and any exception is swallowed without telling the caller.
        try {
            SQLiteDatabase db = dbhelper.getWritableDatabase();
            db.execSQL("UPDATE SYS_DOWNLOAD_INFO SET DOWNLOAD_STATUS =1 WHERE DOWNLOAD_URL =?", new Object[]{String.valueOf(url)});
            db.close();
        } catch (Exception ex) {
        }
    }

    /**
     * 根据当前的下载地址，来得到对应下载信息
     */
    public ObjectEntity queryDownloadInfoByID(String sid) {
        // sid is compared with DOWNLOAD_URL, not with an item id. Returns null when no row matches
        // or the query fails; otherwise an entity holding only the stored name and type.
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        Cursor myCursor = null;
        ObjectEntity lecinfo = null;
        try {
            myCursor = db.query("SYS_DOWNLOAD_INFO", new String[]{"DOWNLOAD_NAME", "DOWNLOAD_TYPE"}, "DOWNLOAD_URL=?", new String[]{String.valueOf(sid)}, null, null, null);
            if (myCursor.getCount() > 0) {
                myCursor.moveToFirst();
                lecinfo = new ObjectEntity();
                lecinfo.setItemTitle(myCursor.getString(0));
                // DOWNLOAD_TYPE is returned in itemSort, and DOWNLOAD_NAME in itemTitle.
                lecinfo.setItemSort(myCursor.getString(1));
            }
        } catch (SQLException e) {
            Log.v("way", "queryLectureInfoByID->queryLectureInfoByID.SQLException");
        } finally {
            if (myCursor != null && !myCursor.isClosed()) {
                myCursor.close();
            }
        }

        return lecinfo;
    }

    /**
     * 拿到当前需要下载的地址列表
     */
    public List<ObjectEntity> queryDownloadUrlList(int flag) {
        // Always returns a list, never null. It is empty when nothing matches or the query throws.
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        Cursor myCursor = null;
        List<ObjectEntity> mdList = new ArrayList<>();
        try {
            // flag is an int, so the clause is always a plain number comparison, for example
            // "DOWNLOAD_STATUS=0" for pending rows or "DOWNLOAD_STATUS=1" for finished ones.
            myCursor = db.query("SYS_DOWNLOAD_INFO", new String[]{"DOWNLOAD_URL"}, "DOWNLOAD_STATUS=" + String.valueOf(flag), null, null, null, null);
            while (myCursor.moveToNext()) {
                ObjectEntity itemEntity = new ObjectEntity();
                // Only the URL column is read, so each entity carries nothing but its play URL.
                itemEntity.setItemPlayUrl(myCursor.getString(0));
                mdList.add(itemEntity);
            }
        } catch (SQLException e) {
            Log.v("way", "queryLectureInfoByID->queryLectureInfoByID.SQLException");
        } finally {
            if (myCursor != null && !myCursor.isClosed()) {
                myCursor.close();
            }
        }
        return mdList;
    }

    //*************************以下是针对下载地址和下载过程的处理*************************************


    //******************************************用户登录的请求
    public UserInfoEntity checkUserIsCorrect(String un, String up) throws Exception {
        // User name and password are URL-encoded so characters such as '&', '=' or spaces do not
        // break the query string. A space, for example, is sent as '+'.
        String apiUrl = getBaseSettingUrl() + "api/M_User/Login?username=" + URLEncoder.encode(un, "UTF-8") + "&password=" + URLEncoder.encode(up, "UTF-8") + "&accessKey=1&secretKey=1";
        // The logged address ends after the user name.
        Log.i("way", getBaseSettingUrl() + "api/M_User/Login?username=" + un);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONObject jsonObject = new JSONObject(jsonReturnData);
        UserInfoEntity userInfo = new UserInfoEntity();
        //状态为1或-1时表示登录成功
        String returnState = jsonObject.getString("status");
        userInfo.setuName(un);
        userInfo.setuPwd(up);
        userInfo.setStatus(returnState);
        // Statuses "1" and "-1" both count as logged in. Both read uid, userImageURL, userEmail
        // and trueName with getString, so a success reply missing any of them throws
        // JSONException. Only schoolId is optional, defaulting to "0".
        if (returnState.equals("1") || returnState.equals("-1")) {
            userInfo.setuId(jsonObject.getString("uid"));
            String schoolId = jsonObject.optString("schoolId", "0");
            userInfo.setSchoolId(schoolId);
            userInfo.setuImg(jsonObject.getString("userImageURL"));
            userInfo.setuEmail(jsonObject.getString("userEmail"));
            userInfo.setRealName(jsonObject.getString("trueName"));
            userInfo.setuLoginStatus(true);
            // The "-1" success also copies the server message, so the caller has text to show with
            // a successful login.
            if (returnState.equals("-1")) {
                userInfo.setLoginMessage(jsonObject.getString("message"));
            }
        } else {
            // Any other status is a failure, and the reply must then contain "message", or
            // getString throws.
            userInfo.setLoginMessage(jsonObject.getString("message"));
            userInfo.setuLoginStatus(false);
        }
        return userInfo;
    }

    //*******************************************用户注册的请求
    public UserInfoEntity userRegisterToServer(String un, String up, String uEmail) throws Exception {
        // Registration encodes name, password and e-mail the same way login does.
        String apiUrl = getBaseSettingUrl() + "api/M_User/Register?username=" + URLEncoder.encode(un, "UTF-8") + "&password=" + URLEncoder.encode(up, "UTF-8") + "&email=" + URLEncoder.encode(uEmail, "UTF-8") + "&accessKey=1&secretKey=1";
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONObject jsonObject = new JSONObject(jsonReturnData);
        UserInfoEntity userInfo = new UserInfoEntity();
        // Unlike login, the raw status is not stored on the entity. Callers learn the outcome only
        // from the login flag, which is true just for status "1".
        String returnState = jsonObject.getString("status");
        userInfo.setuName(un);
        userInfo.setuPwd(up);
        if (returnState.equals("1")) {
            // A status "1" reply must carry "uid", or getString throws.
            userInfo.setuId(jsonObject.getString("uid"));
            userInfo.setuLoginStatus(true);
        } else {
            userInfo.setuLoginStatus(false);
        }
        return userInfo;
    }

    //*******************************************获取课程基本信息
    public ObjectEntity getCourseInfoFromWeb(String cId, String uid) throws Exception {
        // Every request in this class ends with the same fixed accessKey and secretKey pair. Here
        // it starts with '&' because courseId already opens the query.
        String getSign = "&accessKey=1&secretKey=1";
        // courseId and userId are added without encoding, so they must be plain id strings with no
        // '&' or spaces.
        String apiUrl = getBaseSettingUrl() + "api/M_Course/CourseBaseInfo?courseId=" + cId + "&userId=" + uid + getSign;
        Log.i("way", apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONObject jsonObject = new JSONObject(jsonReturnData);
        // The general entity's fields are reused with other meanings. The score goes to itemSort,
        // the favourites count to itemTime, the intro to itemDesc, the price to itemNum and the
        // class id to itemOwner, so readers must follow this mapping.
        ObjectEntity objEntity = new ObjectEntity();
        objEntity.setItemTitle(jsonObject.getString("ItemName"));
        objEntity.setItemImg(jsonObject.getString("ItemImgURL"));
        objEntity.setItemPlayUrl(jsonObject.getString("ItemVideoUrl"));
        objEntity.setItemSort(jsonObject.getString("ItemScore"));
        objEntity.setItemTime(jsonObject.getString("ItemFavorites"));
        objEntity.setItemDesc(jsonObject.getString("ItemIntro"));
        // Price and class id are optional, defaulting to 0 and "-1". The collect and join flags
        // below are required strings.
        objEntity.setItemNum(jsonObject.optInt("ItemPrice", 0));
        objEntity.setItemOwner(jsonObject.optString("ItemClassid", "-1"));
        //是否收藏本课程
        objEntity.setItemIsCollect(jsonObject.getString("ItemIsCollectCourse"));
        //是否报名本课程
        objEntity.setItemIsJoinIn(jsonObject.getString("ItemIsJoinCourse"));
        // IsSelect is optional and defaults to 0.
        objEntity.setIsSelect(jsonObject.optInt("IsSelect", 0));
        return objEntity;
    }

    //*******************************************收藏这个课程
    public String updateCourseCollectFromWeb(String cId, String uid) throws Exception {
        String getSign = "&accessKey=1&secretKey=1";
        String apiUrl = getBaseSettingUrl() + "api/M_Course/CollectCourse?courseId=" + cId + "&uid=" + uid + getSign;
        Log.i("way", apiUrl);
        // The "0" start value never reaches the caller. Either "message" is read and replaces it,
        // or getString throws.
        String returnState = "0";
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONObject jsonObject = new JSONObject(jsonReturnData);
        returnState = jsonObject.getString("message");
        return returnState;
    }

    //*******************************************给这个课程评分
    public String updateCourseRatingPointFromWeb(String cId, String uid, String rateNum) throws Exception {
        String getSign = "&accessKey=1&secretKey=1";
        // rateNum is put into the query exactly as passed, without encoding.
        String apiUrl = getBaseSettingUrl() + "api/M_Course/MarkForCourse?courseId=" + cId + "&uid=" + uid + "&score=" + rateNum + getSign;
        Log.i("way", apiUrl);
        // As with collecting, the result is the server's message text, never the "0" default.
        String returnState = "0";
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONObject jsonObject = new JSONObject(jsonReturnData);
        returnState = jsonObject.getString("message");
        return returnState;
    }

    //*****************************************对这个课程进行报名
    public ObjectEntity updateSignCourseFromWeb(String cId, String cStudyRangeId, String uid) throws Exception {
        String getSign = "&accessKey=1&secretKey=1";
        // The study-range id is sent as classId. The reply's status is stored in itemTime and its
        // message in itemDesc, and both keys must be present.
        String apiUrl = getBaseSettingUrl() + "api/M_Course/JoinCourse?uid=" + uid + "&courseId=" + cId + "&classId=" + cStudyRangeId + getSign;
        Log.i("way", apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONObject jsonObject = new JSONObject(jsonReturnData);
        ObjectEntity returnMsg = new ObjectEntity();
        returnMsg.setItemTime(jsonObject.getString("status"));
        returnMsg.setItemDesc(jsonObject.getString("message"));
        return returnMsg;
    }

    //*****************************修改用户密码
    public String userModifyPassword(String uid, String oldPwd, String newPwd) throws Exception {
        String getSign = "&accessKey=1&secretKey=1";
        String apiUrl = getBaseSettingUrl() + "api/M_User/ChangePwd?uid=" + uid + "&oldPwd=" + URLEncoder.encode(oldPwd, "UTF-8") + "&newPwd=" + URLEncoder.encode(newPwd, "UTF-8") + getSign;
        Log.i("way", getBaseSettingUrl() + "api/M_User/ChangePwd?uid=" + uid);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONObject jsonObject = new JSONObject(jsonReturnData);
        // Both branches return the server message, so this method never returns the status.
        // userModifyPassword2 returns the status as well.
        String statusStr = jsonObject.getString("status");
        if (statusStr.equals("1")) {
            return jsonObject.getString("message");
        } else {
            return jsonObject.getString("message");
        }
    }

    public Map<String, String> userModifyPassword2(String uid, String oldPwd, String newPwd) throws Exception {
        String getSign = "&accessKey=1&secretKey=1";
        String apiUrl = getBaseSettingUrl() + "api/M_User/ChangePwd?uid=" + uid + "&oldPwd=" + URLEncoder.encode(oldPwd, "UTF-8") + "&newPwd=" + URLEncoder.encode(newPwd, "UTF-8") + getSign;
        Log.i("way", getBaseSettingUrl() + "api/M_User/ChangePwd?uid=" + uid);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONObject jsonObject = new JSONObject(jsonReturnData);
        // The map holds exactly two keys, "status" and "message", copied from the reply. Both keys
        // are required.
        Map<String, String> resultMap = new HashMap<String, String>();
        resultMap.put("status", jsonObject.getString("status"));
        resultMap.put("message", jsonObject.getString("message"));
        return resultMap;
    }

    //*******************************************加载课程的请求
    public List<ObjectEntity> getLstCourseFromWeb(String lastTime, int curCounter) throws Exception {
        List<ObjectEntity> objLst = new ArrayList<>();
        // This endpoint has no other query parameter, so the key pair opens the query with '?'
        // instead of '&'.
        String getSign = "?accessKey=1&secretKey=1";
        String apiUrl = getBaseSettingUrl() + "lstCourse" + getSign;
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        // The reply must be a bare JSON array. Each object is read with the key "ItemId",
        // lower-case d, unlike most endpoints here, and "ItemFrom" is stored in itemDesc.
        JSONArray jsonArray = new JSONArray(jsonReturnData);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ObjectEntity objEntity = new ObjectEntity();
            objEntity.setItemId(jsonObject.getString("ItemId"));
            objEntity.setItemTitle(jsonObject.getString("ItemName"));
            objEntity.setItemImg(jsonObject.getString("ItemImg"));
            objEntity.setItemDesc(jsonObject.getString("ItemFrom"));
            objEntity.setItemOwner(jsonObject.getString("ItemOwner"));
            objLst.add(objEntity);
        }
        return objLst;
    }

    //*******************************************课程查询 CourseSearch
    public List<ObjectEntity> getSearchLstCourseFromWeb(String keyWord, int nPageIndex) throws Exception {
        List<ObjectEntity> objLst = new ArrayList<>();
        String getSign = "&accessKey=1&secretKey=1&pageSize=10";
        // The keyword is URL-encoded, so "data base" is sent as "data+base". Page size is fixed at
        // 10 and nPageIndex selects the page.
        String apiUrl = getBaseSettingUrl() + "api/M_Course/Search?searchText=" + URLEncoder.encode(keyWord, "UTF-8") + "&pageIndex=" + nPageIndex + getSign;
        LL.i("搜索：" + apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jsonArray = new JSONArray(jsonReturnData);
        //ItemID,ItemName,ItemImgURL,ItemStyle,ItemSource,ItemIsCharge,ItemPrice
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ObjectEntity objEntity = new ObjectEntity();
            objEntity.setItemId(jsonObject.getString("ItemID"));
            objEntity.setItemTitle(jsonObject.getString("ItemName"));
            objEntity.setItemImg(jsonObject.getString("ItemImgURL"));
            // ItemStyle goes into itemSort and ItemSource into itemSource. The charge flag below
            // goes into itemDesc, defaulting to "0", and the price into itemNum, defaulting to 0.
            objEntity.setItemSort(jsonObject.getString("ItemStyle"));
            objEntity.setItemSource(jsonObject.getString("ItemSource"));
            //设置是否收费
            objEntity.setItemDesc(jsonObject.optString("ItemIsCharge", "0"));
            //设置价格
            objEntity.setItemNum(jsonObject.optInt("ItemPrice", 0));
            // ChildID is required. A result object without it makes getString throw, and the whole
            // page fails.
            objEntity.setChildID(jsonObject.getString("ChildID"));
            //设置DEMO标志
            objEntity.setItemState(jsonObject.optString("States", ""));
            objLst.add(objEntity);
        }
        return objLst;
    }

    /**
     * Returns one page of course notices for a class. On page 1 it also appends the class alerts,
     * so the first page can hold more than the page size.
     */
    public List<ObjectEntity> getLstCourseNoticeFromWeb(String uid, String cId, String cStudyRangeId, int nPageIndex) throws Exception {
        List<ObjectEntity> objLst = new ArrayList<>();
        String getSign = "&accessKey=1&secretKey=1&pageSize=10";

        // The user id is added after the key pair. The order of query parameters does not matter.
        String apiUrl = getBaseSettingUrl() + "api/M_Course/GetCourseNotices?courseId=" + cId + "&courseClassId=" + cStudyRangeId + "&pageIndex=" + nPageIndex + getSign + "&userId=" + uid;
        Log.i("way", "通知公告：" + apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jsonArray = new JSONArray(jsonReturnData);
        //ItemID,ItemTitle,ItemCreateTime,ItemContent
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ObjectEntity objEntity = new ObjectEntity();
            objEntity.setItemId(jsonObject.getString("ItemID"));
            objEntity.setItemTitle(jsonObject.getString("ItemTitle"));
            objEntity.setItemDesc(jsonObject.getString("ItemContent"));
            objEntity.setItemOwner(jsonObject.getString("ItemCreatorName"));
            objEntity.setItemTime(jsonObject.getString("ItemCreateTime"));
            // ItemIsUp is read with getInt, so it must be a number or a numeric string. It is
            // stored in itemRate.
            objEntity.setItemRate(jsonObject.getInt("ItemIsUp"));
            objLst.add(objEntity);
        }
        // Alerts are fetched only for the first page and placed after that page's notices, so
        // later pages never repeat them. With 10 notices and 2 alerts, page 1 returns 12 entries.
        if (nPageIndex == 1) {
            apiUrl = getBaseSettingUrl() + "/api/M_Course/getAlert?courseId=" + cId + "&courseClassId=" + cStudyRangeId + "&accessKey=1&secretKey=1";
            Log.i("way", "通知公告：" + apiUrl);
            jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
            JSONArray jsonArray2 = new JSONArray(jsonReturnData);

            for (int i = 0; i < jsonArray2.length(); i++) {
                JSONObject jsonObject = jsonArray2.getJSONObject(i);
                ObjectEntity objEntity = new ObjectEntity();
                // Name and Time are both optional. A missing one leaves that field unset on the
                // alert entity.
                if (jsonObject.has("Name"))
                    objEntity.setItemDesc(jsonObject.getString("Name"));
                if (jsonObject.has("Time"))
                    objEntity.setItemTime(jsonObject.getString("Time"));
                // Alerts carry an empty id, title and owner and a rate of 0. Code that needs a
                // notice id gets an empty string for an alert.
                objEntity.setItemId("");
                objEntity.setItemTitle("");
                objEntity.setItemOwner("");
                objEntity.setItemRate(0);
                objLst.add(objEntity);
            }
        }
        return objLst;
    }

    //***********************************课程详情中的章节列表获取接口 CourseStage*********************************start
    public List<Catalog> getLstCourseCatalogFromWeb(String uid, String cId, String cStudyRangeId, Context context) throws Exception {
        // Builds the chapter tree for one class. Each Catalog is a chapter whose resource list
        // holds its lessons, homework and tests. Lesson entries are also checked against locally
        // downloaded files.
        String getSign = "&accessKey=1&secretKey=1";
        String apiUrl = getBaseSettingUrl() + "api/M_Course/GetCourseSPZT?userId=" + uid + "&courseId=" + cId + "&courseClassId=" + cStudyRangeId + getSign;
        Log.i("way", "目录：" + apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONObject jsonObject = new JSONObject(jsonReturnData);
        // "message" holds the catalog as JSON text. Every backslash is removed before it is parsed
        // again, so an escaped quote such as \" becomes a plain quote, and a backslash that is
        // part of the content is removed too.
        jsonReturnData = jsonObject.getString("message").replace("\\", "");
        LL.i("目录结果：" + jsonReturnData);
        List<Catalog> arrayList = new ArrayList<Catalog>();
        // The download DAO is used only to flag lessons whose file already exists locally.
        ThreadDAO threadDAO = new ThreadDAOImpl(context);
        // An empty message returns an empty list instead of failing in the JSON parser.
        if (StringUtils.isEmpty(jsonReturnData)) {
            return arrayList;
        }
        JSONObject jsonObj = new JSONObject(jsonReturnData);
        // The parsed object must hold "zhanglist". Each chapter must then hold "jielist",
        // "zuoyelist" and "testlist", even if empty, or getJSONArray throws and the whole catalog
        // fails.
        JSONArray jsonArr = jsonObj.getJSONArray("zhanglist");
        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject jsonObj2 = jsonArr.getJSONObject(i);

            Catalog catalogItem = new Catalog();
            catalogItem.setCatalogID(jsonObj2.getString("zhangID"));
            catalogItem.setCatalogName(jsonObj2.getString("zhangname"));

            // Within a chapter the list is filled in a fixed order: lessons first, then homework,
            // then tests. Screens that index into it see that order.
            List<Catalog.Resource> resourceList = new ArrayList<Catalog.Resource>();
            JSONArray jsonArr2 = jsonObj2.getJSONArray("jielist");
            for (int j = 0; j < jsonArr2.length(); j++) {
                JSONObject jsonObj3 = jsonArr2.getJSONObject(j);

                Catalog.Resource resourceItem = new Catalog.Resource();

                String resname = jsonObj3.getString("resname");
                String itemurl = jsonObj3.getString("itemurl");
                resourceItem.setResourceID(jsonObj3.getString("resID"));
                resourceItem.setResourceName(resname);
                resourceItem.setResourceUrl(itemurl);
                // The local file name is the resource name plus the URL's extension. For a URL
                // ending "/v/a.mp4" and the name "Intro", the DAO is asked about "Intro.mp4".
                try {
                    if (!TextStringUtils.isEmpty(itemurl) && !TextStringUtils.isEmpty(resname)) {
                        boolean ret = threadDAO.isFileExists(itemurl, resname + itemurl.substring(itemurl.lastIndexOf(".")));

                        resourceItem.setDownloading(ret);
                    }
                } catch (Exception e) {
                    // Any failure in the local check is caught and printed, and the downloading
                    // flag is then not set here. This includes a URL with no '.', where
                    // lastIndexOf gives -1 and substring throws.
                    e.printStackTrace();
                }

                // A lesson is "video" when its URL is empty or ends in "mp4" or "MP4". Any other
                // URL, such as one ending ".pdf", is typed "homework". This is a different type
                // from the "homeworkNew" entries below.
                if (StringUtils.isEmpty(itemurl) || itemurl.endsWith("mp4") || itemurl.endsWith("MP4")){
                    resourceItem.setResourceType("video");
                } else {
                    resourceItem.setResourceType("homework");
                }
                // tagName is optional and defaults to an empty string.
                resourceItem.setTagName(jsonObj3.optString("tagName", ""));
                resourceList.add(resourceItem);
            }

            // 作业 Homework
            JSONArray jsonArrHomework = jsonObj2.getJSONArray("zuoyelist");
            // Homework entries need "zuoyeID", "zuoyename", "endtime" and "zuoyeState". Each is
            // typed "homeworkNew", and its submit state goes into the test-submit field.
            for (int j = 0; j < jsonArrHomework.length(); j++) {
                JSONObject jsonObjHomework = jsonArrHomework.getJSONObject(j);

                Catalog.Resource resourceItem = new Catalog.Resource();
                resourceItem.setResourceID(jsonObjHomework.getString("zuoyeID"));
                resourceItem.setResourceName(jsonObjHomework.getString("zuoyename"));
                resourceItem.setEndTime(jsonObjHomework.getString("endtime"));
                resourceItem.setResourceType("homeworkNew");
                resourceItem.setTestSubmitState(jsonObjHomework.getString("zuoyeState"));
                resourceList.add(resourceItem);
            }

            // 结课测验或结课考试
            JSONArray jsonArrTest = jsonObj2.getJSONArray("testlist");
            // Test entries are typed "exam". ExamTime is stored in the end-time field, and isExam
            // is kept as text. All five keys are required.
            for (int j = 0; j < jsonArrTest.length(); j++) {
                JSONObject jsonObjTest = jsonArrTest.getJSONObject(j);

                Catalog.Resource resourceItem = new Catalog.Resource();
                resourceItem.setResourceID(jsonObjTest.getString("testID"));
                resourceItem.setResourceName(jsonObjTest.getString("testname"));
                resourceItem.setEndTime(jsonObjTest.getString("ExamTime"));
                resourceItem.setResourceType("exam");
                resourceItem.setTestSubmitState(jsonObjTest.getString("testState"));
                resourceItem.setTestISExam(jsonObjTest.getString("isExam"));
                resourceList.add(resourceItem);
            }

            catalogItem.setResourceList(resourceList);
            arrayList.add(catalogItem);
        }
        return arrayList;
    }


    /**
     * Asks for the chapter's test list and picks the entry whose paper id equals pagerId. The
     * chapter id "0" is the value lstChapterByCourseId uses for course-level tests.
     */
    public Catalog.Resource getTestInfo(String userId, String courseId, String chapterId, String courseClassId, String pagerId) throws Exception{
        Catalog.Resource resourceItem = new Catalog.Resource();
        String apiUrl = getBaseSettingUrl() + "api/M_Course/GetChapterTestInfo?userId=" +
                userId + "&courseId=" + courseId + "&courseClassId=" + courseClassId +
                "&chapterId=" + chapterId + "&paperId=" + pagerId + "&accessKey=1&secretKey=1";
        Log.i("way", "获取考试信息：" + apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jsonArr = new JSONArray(jsonReturnData);
        // Every entry is scanned. If several share the paper id, the last one wins. If none
        // matches, the freshly built, unfilled Resource is returned, so the method never returns
        // null.
        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject jsonObj = jsonArr.getJSONObject(i);
            if (pagerId.equals(jsonObj.getString("ItemPaperID"))) {
                resourceItem.setResourceID(jsonObj.getString("ItemPaperID"));
                resourceItem.setResourceName(jsonObj.getString("ItemPaperTitle"));
                resourceItem.setEndTime(jsonObj.getString("ItemEndTime"));
                resourceItem.setStartTime(jsonObj.getString("ItemStartTime"));
                // ExamTime is read as an int and stored as text, so 60 becomes "60". ItemSetNumber
                // and ItemRecordNumber below are optional with 0 as default; the other keys are
                // required.
                resourceItem.setTestExamTime(String.valueOf(jsonObj.getInt("ExamTime")));
                resourceItem.setTestIsExpired(jsonObj.getInt("IsExpired"));//是否过期
                resourceItem.setTestExamNum(jsonObj.getInt("ItemFillExamNum"));//可考次数
                resourceItem.setTestExamState(jsonObj.getString("ItemExamState"));//考试状态
                resourceItem.setTestSetNumber(jsonObj.optInt("ItemSetNumber", 0));//总次数
                resourceItem.setTestRecordNumber(jsonObj.optInt("ItemRecordNumber", 0));//已考次数
            }
        }
        return resourceItem;
    }

    //获取班级（学习范围）信息
    public List<ObjectEntity> getLstSignCourseFromWeb(String cId) throws Exception {
        // Lists the classes (study ranges) of a course.
        List<ObjectEntity> objLst = new ArrayList<>();
        String getSign = "&accessKey=1&secretKey=1";
        String apiUrl = getBaseSettingUrl() + "api/M_Course/GetCourseClass?courseId=" + cId + getSign;
        Log.i("way", apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jsonArray = new JSONArray(jsonReturnData);
        //ItemID,ItemWeeks,ItemBeginDate,ItemEndDate
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ObjectEntity objEntity = new ObjectEntity();
            // The weeks go into itemTitle, the course id into itemSource, the main course id into
            // itemOwner, and the begin and end dates into itemTime and itemCollect.
            // getLstCourseRangeByCourseId reads the same endpoint with a different mapping.
            objEntity.setItemId(jsonObject.getString("ItemID"));
            objEntity.setItemTitle(jsonObject.getString("ItemWeeks"));
            objEntity.setItemSource(jsonObject.getString("CourseId"));
            objEntity.setItemOwner(jsonObject.getString("MainCourseId"));
            objEntity.setItemTime(jsonObject.getString("ItemBeginDate"));
            objEntity.setItemCollect(jsonObject.getString("ItemEndDate"));
            objLst.add(objEntity);
        }
        return objLst;
    }

    /*
    通过主课程ID加入主课程
     */
    public String joinCourseByMainCourseId(String cId, String cStudyRangeId, String uid) throws Exception {
        // Sends the same JoinCourse request as updateSignCourseFromWeb but returns only the
        // message text.
        String getSign = "&accessKey=1&secretKey=1";
        String apiUrl = getBaseSettingUrl() + "api/M_Course/JoinCourse?uid=" + uid + "&courseId=" + cId + "&classId=" + cStudyRangeId + getSign;
        Log.i("way", apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONObject jsonObject = new JSONObject(jsonReturnData);
        return jsonObject.getString("message").toString();
    }

    //***********************************课程详情中的讲师列表获取接口 CourseTeacher*********************************
    public List<ObjectEntity> getLstCourseTeacherFromWeb(String courseId) throws Exception {
        List<ObjectEntity> objLst = new ArrayList<>();
        String getSign = "&accessKey=1&secretKey=1";
        String apiUrl = getBaseSettingUrl() + "api/M_Course/GetCourseTeacher?courseId=" + courseId + getSign;
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jsonArray = new JSONArray(jsonReturnData);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // The teacher's source name and source id go into itemSource and itemOwner.
            ObjectEntity objEntity = new ObjectEntity();
            objEntity.setItemId(jsonObject.getString("ItemID"));
            objEntity.setItemTitle(jsonObject.getString("ItemName"));
            objEntity.setItemImg(jsonObject.getString("ItemImageUrl"));
            objEntity.setItemSource(jsonObject.getString("ItemSourceName"));
            objEntity.setItemOwner(jsonObject.getString("ItemSourceID"));
            objLst.add(objEntity);
        }
        return objLst;
    }
    //***********************************课程详情中的讲师列表获取接口 CourseTeacher**********************************end


    //***********************************我的课程 CurrentUserLearnCourse*********************************start
    public List<ObjectEntity> lstCurrentUserLearnCourse(String uId, String searchFlag, int nPageIndex) throws Exception {
        // Pages of 20, twice the 10 used by most lists here, so a caller detecting the last page
        // by size must compare against 20.
        List<ObjectEntity> objLst = new ArrayList<>();
        String getSign = "&accessKey=1&secretKey=1&pageSize=20";
        // searchFlag is sent unencoded as learnStatus.
        String apiUrl = getBaseSettingUrl() + "api/M_Learn/CourseListByStatusNew?uid=" + uId + "&learnStatus=" + searchFlag + "&pageIndex=" + String.valueOf(nPageIndex) + getSign;
        Log.i("way", "我的课程：" + apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jsonArray = new JSONArray(jsonReturnData);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ObjectEntity objEntity = new ObjectEntity();
            objEntity.setItemId(jsonObject.getString("ItemID"));
            objEntity.setItemTitle(jsonObject.getString("ItemName"));
            objEntity.setItemImg(jsonObject.getString("ItemImgURL"));
            objEntity.setItemOwner(jsonObject.getString("ItemClassId"));
            // ItemRate and ItemPrice are read with getInt, so both are required here. The search
            // methods treat the price as optional.
            objEntity.setItemRate(jsonObject.getInt("ItemRate"));
            objEntity.setItemNum(jsonObject.getInt("ItemPrice"));
            objLst.add(objEntity);
        }
        return objLst;
    }

    //我關注的課程
    public List<ObjectEntity> lstCurrentUserCollectionCourse(String uId) throws Exception {
        // Not paged: the whole collection comes back in one reply.
        List<ObjectEntity> objLst = new ArrayList<>();
        String getSign = "&accessKey=1&secretKey=1";
        String apiUrl = getBaseSettingUrl() + "api/M_Learn/CourseListByCollection?uid=" + uId + getSign;
        Log.i("way", "关注课程：" + apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jsonArray = new JSONArray(jsonReturnData);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ObjectEntity objEntity = new ObjectEntity();
            objEntity.setItemId(jsonObject.getString("ItemID"));
            objEntity.setItemTitle(jsonObject.getString("ItemName"));
            objEntity.setItemImg(jsonObject.getString("ItemImgURL"));
            // BeginDate is stored in itemTime, and the price is required.
            objEntity.setItemTime(jsonObject.getString("BeginDate"));
            objEntity.setItemNum(jsonObject.getInt("ItemPrice"));
            objLst.add(objEntity);
        }
        return objLst;
    }

    //***********************************我的课程 CurrentUserLearnCourse**********************************end
    public List<ObjectEntity> lstCatalogCourse(String catalogId, String tabFlag, int nPageIndex) throws Exception {
        // tabFlag is sent as tabIndex, with pages of 10.
        List<ObjectEntity> objLst = new ArrayList<>();
        String getSign = "&accessKey=1&secretKey=1&pageSize=10";
        String apiUrl = getBaseSettingUrl() + "api/M_Course/GetCourseByType?typeId=" + catalogId + "&tabIndex=" + tabFlag + "&pageIndex=" + nPageIndex + getSign;
        Log.i("way", apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jsonArray = new JSONArray(jsonReturnData);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ObjectEntity objEntity = new ObjectEntity();
            // This endpoint uses "id", "CourseName" and "CourseImage" instead of the ItemID-style
            // keys of the other lists.
            objEntity.setItemId(jsonObject.getString("id"));
            objEntity.setItemTitle(jsonObject.getString("CourseName"));
            objEntity.setItemImg(jsonObject.getString("CourseImage"));
            objEntity.setItemSource(jsonObject.getString("ItemSource"));
            // Price is optional, defaulting to 0. The state flag and the course id below default
            // to empty strings.
            objEntity.setItemNum(jsonObject.optInt("Price", 0));
            //设置DEMO标志
            objEntity.setItemState(jsonObject.optString("States", ""));
            //设置真实的ID
            objEntity.setChildID(jsonObject.optString("currentUseCourseID", ""));
            objLst.add(objEntity);
        }
        return objLst;
    }

    //***********************************首页上最新的课程*******start*******
    public List<ObjectEntity> lstRecentNewCourse(String schoolId, int nPageIndex) throws Exception {
        // Uses the same recommendation endpoint as lstOrgCourse but keeps more fields: recommend
        // time, source, ChildID and the state flag.
        List<ObjectEntity> objLst = new ArrayList<>();
        String getSign = "&accessKey=1&secretKey=1&pageSize=10";
        String apiUrl = getBaseSettingUrl() + "api/M_Course/courseRecommendList?schoolid=" + schoolId + "&pageIndex=" + String.valueOf(nPageIndex) + getSign;
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jsonArray = new JSONArray(jsonReturnData);
        // The address is logged only after the request and the array parse have succeeded.
        Log.i("way", apiUrl);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ObjectEntity objEntity = new ObjectEntity();
            objEntity.setItemId(jsonObject.getString("ItemID"));
            objEntity.setItemTitle(jsonObject.getString("ItemName"));
            objEntity.setItemImg(jsonObject.getString("ItemImgURL"));
            objEntity.setItemSort(jsonObject.getString("ItemStyle"));
            objEntity.setItemSource(jsonObject.getString("ItemSource"));
            // RecommendTime is optional and defaults to an empty string.
            objEntity.setItemTime(jsonObject.optString("RecommendTime", ""));
            //设置是否收费
            objEntity.setItemDesc(jsonObject.optString("ItemIsCharge", "0"));
            //设置价格
            objEntity.setItemNum(jsonObject.optInt("ItemPrice", 0));
            objEntity.setChildID(jsonObject.getString("ChildID"));
            //设置DEMO标志
            objEntity.setItemState(jsonObject.optString("States", ""));
            objLst.add(objEntity);
        }
        return objLst;
    }

    /**
     * Lists started courses page by page. This reply has no charge flag, so the flag is derived
     * from the price.
     */
    public List<ObjectEntity> lstAllStartedCourse(int nPageIndex) throws Exception {
        List<ObjectEntity> objLst = new ArrayList<>();
        String getSign = "&accessKey=1&secretKey=1&pageSize=10";
        String apiUrl = getBaseSettingUrl() + "api/M_Course/GetCourSeList?pageIndex=" + String.valueOf(nPageIndex) + getSign;
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jsonArray = new JSONArray(jsonReturnData);
        Log.i("way", apiUrl);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ObjectEntity objEntity = new ObjectEntity();
            objEntity.setItemId(jsonObject.getString("ItemID"));
            objEntity.setItemTitle(jsonObject.getString("ItemName"));
            objEntity.setItemImg(jsonObject.getString("ItemImgURL"));
            objEntity.setItemSource(jsonObject.getString("ItemSource"));
            //设置价格
            objEntity.setItemNum(jsonObject.optInt("ItemPrice", 0));
            //设置是否收费
            objEntity.setItemDesc((jsonObject.optInt("ItemPrice", 0) == 0) ? "0" : "1");
            // The charge flag set above comes from the price: 0 gives "0", any other price such as
            // 25 gives "1". The child id is the course's own ItemID.
            objEntity.setChildID(jsonObject.getString("ItemID"));
            //设置DEMO标志
            objEntity.setItemState(jsonObject.optString("States", ""));
            objLst.add(objEntity);
        }
        return objLst;
    }

    //************************首页最新的课程*********end*************
    //获取某课程下面的资源列表
    public List<ObjectEntity> lstCourseResource(String courseId, int nPageIndex) throws Exception {
        // Lists one page of a course's resources, reading "ItemId" with a lower-case d.
        List<ObjectEntity> objLst = new ArrayList<>();
        String getSign = "&accessKey=1&secretKey=1&pageSize=10";
        String apiUrl = getBaseSettingUrl() + "api/M_Course/CourseItem?courseId=" + courseId + "&pageIndex=" + nPageIndex + getSign;
        Log.i("way", apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jsonArray = new JSONArray(jsonReturnData);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ObjectEntity objEntity = new ObjectEntity();
            objEntity.setItemId(jsonObject.getString("ItemId"));
            objEntity.setItemTitle(jsonObject.getString("ItemName"));
            // ItemStyle is read as an int and stored as text, so 3 becomes "3". The resource URL
            // is stored in itemLogo.
            objEntity.setItemSort(String.valueOf(jsonObject.getInt("ItemStyle")));
            objEntity.setItemLogo(jsonObject.getString("ItemURL"));
            objLst.add(objEntity);
        }
        return objLst;
    }

    //获取课程类别列表
    public List<ObjectEntity> lstCatalog(int nPageIndex) throws Exception {
        // Asks for up to 100 categories per page.
        List<ObjectEntity> objLst = new ArrayList<>();
        String getSign = "&accessKey=1&secretKey=1&pageSize=100";
        String apiUrl = getBaseSettingUrl() + "api/M_Course/CourseType?pageIndex=" + nPageIndex + getSign;
        LL.i("课程分类：" + apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jsonArray = new JSONArray(jsonReturnData);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ObjectEntity objEntity = new ObjectEntity();
            objEntity.setItemId(jsonObject.getString("ItemID"));
            objEntity.setItemTitle(jsonObject.getString("ItemName"));
            objEntity.setItemImg(jsonObject.getString("ItemImgURL"));
            // ItemNum must be present and numeric.
            objEntity.setItemNum(jsonObject.getInt("ItemNum"));
            objLst.add(objEntity);
        }
        return objLst;
    }

    //获取课程发布机构列表
    public List<ObjectEntity> lstOrg(int nPageIndex) throws Exception {
        // Asks for up to 100 organisations per page. The image and logo URLs go into separate
        // fields, and ItemNum is required.
        List<ObjectEntity> objLst = new ArrayList<>();
        String getSign = "&accessKey=1&secretKey=1&pageSize=100";
        String apiUrl = getBaseSettingUrl() + "api/M_Org/OrgList?pageIndex=" + String.valueOf(nPageIndex) + getSign;
        LL.i("课程来源：" + apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jsonArray = new JSONArray(jsonReturnData);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ObjectEntity objEntity = new ObjectEntity();
            objEntity.setItemId(jsonObject.getString("ItemID"));
            objEntity.setItemTitle(jsonObject.getString("ItemName"));
            objEntity.setItemImg(jsonObject.getString("ItemImgURL"));
            objEntity.setItemLogo(jsonObject.getString("ItemLogoURL"));
            objEntity.setItemNum(jsonObject.getInt("ItemNum"));
            objLst.add(objEntity);
        }
        return objLst;
    }

    //获取某课程下面所有的章节列表(首先获取本课程的通知数目，然后是章节，最后是结课考试)
    public List<ObjectEntity> lstChapterByCourseId(String courseId, String courseStudyRangeId, String userId) throws Exception {
        // The returned list has a fixed layout. Index 0 is the notice entry, then one entry per
        // chapter, then one entry per course-level test. Four requests run in sequence, and if any
        // fails the partial list is discarded with the exception.
        List<ObjectEntity> objLst = new ArrayList<>();
        ObjectEntity objEntity = new ObjectEntity();
        String getSign = "&accessKey=1&secretKey=1";
        String apiUrl = getBaseSettingUrl();
		/*
		课程通知 S10001
		结课考试 S10002
		 */
        objEntity.setItemId("S10001");
        // This request returns only a notice count.
        apiUrl = apiUrl + "/api/M_Course/GetCourseNoticeCount?courseId=" + courseId + "&courseClassId=" + courseStudyRangeId + getSign;
        Log.i("way", apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONObject jsonObject = new JSONObject(jsonReturnData);
        // "count" is read as text and parsed, so a missing or non-numeric value throws.
        int nNoticeCount = Integer.valueOf(jsonObject.getString("count")).intValue();
        apiUrl = getBaseSettingUrl();
        apiUrl = apiUrl + "/api/M_Course/getAlert?courseId=" + courseId + "&courseClassId=" + courseStudyRangeId + getSign;
        Log.i("way", apiUrl);
        jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jsonArray = new JSONArray(jsonReturnData);

        // The title counts notices plus alerts. With 3 notices and 2 alerts it reads "通知公告(5)".
        objEntity.setItemTitle("通知公告(" + String.valueOf(nNoticeCount + jsonArray.length()) + ")");
        objLst.add(objEntity);

        apiUrl = getBaseSettingUrl();
        apiUrl = apiUrl + "api/M_Course/GetCourseChapters?courseId=" + courseId + getSign;
        Log.i("way", apiUrl);
        jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        jsonArray = new JSONArray(jsonReturnData);
        // Chapters keep the server order. itemNum is a 1-based ordinal, so the third chapter gets
        // 3, and the chapter id is copied into itemOwner as well.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObjectTmp = jsonArray.getJSONObject(i);
            ObjectEntity objEntityTmp = new ObjectEntity();
            objEntityTmp.setItemId(jsonObjectTmp.getString("ItemID"));
            objEntityTmp.setItemTitle(jsonObjectTmp.getString("ItemName"));
            objEntityTmp.setItemOwner(jsonObjectTmp.getString("ItemID"));
            objEntityTmp.setItemNum(i + 1);
            objLst.add(objEntityTmp);
        }
        //GET /GetChapterTestInfo
        apiUrl = getBaseSettingUrl();
        // chapterId=0 asks for the course's own tests rather than those of one chapter.
        apiUrl = apiUrl + "api/M_Course/GetChapterTestInfo?userId=" + userId + "&courseClassId=" + courseStudyRangeId + "&courseId=" + courseId + "&chapterId=0" + getSign;
        Log.i("way", apiUrl);
        jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        jsonArray = new JSONArray(jsonReturnData);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObjectTmp = jsonArray.getJSONObject(i);
            ObjectEntity objEntityTmp = new ObjectEntity();
            // All test rows share the fixed id S10002, so the paper id goes to itemSort and the
            // record id to itemOwner. Exam time, expiry flag, remaining attempts and state go to
            // itemTime, itemNum, itemRate and itemLogo.
            objEntityTmp.setItemId("S10002");
            objEntityTmp.setItemSort(jsonObjectTmp.getString("ItemPaperID"));
            objEntityTmp.setItemTitle(jsonObjectTmp.getString("ItemPaperTitle"));
            objEntityTmp.setItemOwner(jsonObjectTmp.getString("ItemID"));
            objEntityTmp.setItemTime(String.valueOf(jsonObjectTmp.getInt("ExamTime")));
            objEntityTmp.setItemNum(jsonObjectTmp.getInt("IsExpired"));
            objEntityTmp.setItemRate(jsonObjectTmp.getInt("ItemFillExamNum"));
            objEntityTmp.setItemLogo(jsonObjectTmp.getString("ItemExamState"));

            objLst.add(objEntityTmp);
        }
        return objLst;
    }

    //根据章节ID和用户信息获取学生章节资源列表
    public List<ObjectEntity> lstChapterResourceByChapterId(String chapterId, String uid, String courseId, String courseClassId) throws Exception {
        // Returns a chapter's resources followed by its tests.
        List<ObjectEntity> objLst = new ArrayList<>();
        String getSign = "&accessKey=1&secretKey=1";
        String apiUrl = getBaseSettingUrl();
        apiUrl = apiUrl + "api/M_Course/GetChapterResources?chapterId=" + chapterId + getSign;
        Log.i("way", apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jsonArray = new JSONArray(jsonReturnData);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ObjectEntity objEntity = new ObjectEntity();
            objEntity.setItemId(jsonObject.getString("ItemID"));
            objEntity.setItemTitle(jsonObject.getString("ItemTitle"));
            // Each resource costs one extra request for its play URL and type. A chapter with 8
            // resources makes 9 requests before the test request.
            ObjectEntity objEntityTmp = resourceUrlDetailInfoByChapterId(getBaseSettingUrl(), objEntity.getItemId());
            objEntity.setItemPlayUrl(objEntityTmp.getItemPlayUrl());
            objEntity.setItemSort(objEntityTmp.getItemSort());
            // Resources get 0, 0 and "0" in the fields that test rows fill with IsExpired,
            // ItemFillExamNum and ItemExamState, so both kinds can be read the same way.
            objEntity.setItemNum(0);
            objEntity.setItemRate(0);
            objEntity.setItemLogo("0");
            objLst.add(objEntity);
        }
        //GET /GetChapterTestInfo
        apiUrl = getBaseSettingUrl();
        apiUrl = apiUrl + "api/M_Course/GetChapterTestInfo?userId=" + uid + "&courseClassId=" + courseClassId + "&courseId=" + courseId + "&chapterId=" + chapterId + getSign;
        Log.i("way", apiUrl);
        jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        jsonArray = new JSONArray(jsonReturnData);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObjectTmp = jsonArray.getJSONObject(i);
            ObjectEntity objEntityTmp = new ObjectEntity();
            objEntityTmp.setItemId(jsonObjectTmp.getString("ItemPaperID"));
            objEntityTmp.setItemTitle(jsonObjectTmp.getString("ItemPaperTitle"));
            // The fixed sort "0000" separates test rows from resources, whose sort holds the Type
            // returned by the detail request.
            objEntityTmp.setItemSort("0000");
            objEntityTmp.setItemTime(String.valueOf(jsonObjectTmp.getInt("ExamTime")));
            objEntityTmp.setItemNum(jsonObjectTmp.getInt("IsExpired"));
            objEntityTmp.setItemRate(jsonObjectTmp.getInt("ItemFillExamNum"));
            objEntityTmp.setItemLogo(jsonObjectTmp.getString("ItemExamState"));
            objLst.add(objEntityTmp);
        }
        return objLst;
    }

    //根据章节ID和用户信息获取学生章节资源列表（含学习时长）
    public List<ObjectEntity> lstChapterResourceByChapterIdTwo(String chapterId, String uid, String courseId, String courseClassId) throws Exception {
        List<ObjectEntity> objLst = new ArrayList<>();
        String getSign = "&accessKey=1&secretKey=1";
        String apiUrl = getBaseSettingUrl();
        // The GetChapterResources1_2 endpoint takes the student id and returns a BJTime per
        // resource. The rest matches lstChapterResourceByChapterId.
        apiUrl = apiUrl + "api/M_Course/GetChapterResources1_2?studentid=" + uid + "&chapterId=" + chapterId + getSign;
        Log.i("way", apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jsonArray = new JSONArray(jsonReturnData);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ObjectEntity objEntity = new ObjectEntity();
            objEntity.setItemId(jsonObject.getString("ItemID"));
            objEntity.setItemTitle(jsonObject.getString("ItemTitle"));
            // BJTime is required and must be numeric.
            objEntity.setBJTime(jsonObject.getInt("BJTime"));
            ObjectEntity objEntityTmp = resourceUrlDetailInfoByChapterId(getBaseSettingUrl(), objEntity.getItemId());
            objEntity.setItemPlayUrl(objEntityTmp.getItemPlayUrl());
            objEntity.setItemSort(objEntityTmp.getItemSort());
            objEntity.setItemNum(0);
            objEntity.setItemRate(0);
            objEntity.setItemLogo("0");
            objLst.add(objEntity);
        }
        //GET /GetChapterTestInfo
        apiUrl = getBaseSettingUrl();
        apiUrl = apiUrl + "api/M_Course/GetChapterTestInfo?userId=" + uid + "&courseClassId=" + courseClassId + "&courseId=" + courseId + "&chapterId=" + chapterId + getSign;
        Log.i("way", apiUrl);
        jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        jsonArray = new JSONArray(jsonReturnData);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObjectTmp = jsonArray.getJSONObject(i);
            ObjectEntity objEntityTmp = new ObjectEntity();
            objEntityTmp.setItemId(jsonObjectTmp.getString("ItemPaperID"));
            objEntityTmp.setItemTitle(jsonObjectTmp.getString("ItemPaperTitle"));
            objEntityTmp.setItemSort("0000");
            objEntityTmp.setItemNum(jsonObjectTmp.getInt("IsExpired"));
            objEntityTmp.setItemRate(jsonObjectTmp.getInt("ItemFillExamNum"));
            objEntityTmp.setItemLogo(jsonObjectTmp.getString("ItemExamState"));
            objEntityTmp.setItemTime(String.valueOf(jsonObjectTmp.getInt("ExamTime")));
            objLst.add(objEntityTmp);
        }
        return objLst;
    }

    //根据资源ID获取该资源的播放地址和类型
    private ObjectEntity resourceUrlDetailInfoByChapterId(String basePathUrl, String sid) throws Exception {
        // The resource id is part of the path, not a query parameter.
        String apiUrlTmp = basePathUrl + "api/M_Course/GetPlayUrlLK/" + sid + "?accessKey=1&secretKey=1";
        Log.i("way", apiUrlTmp);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrlTmp);
        JSONObject jsonObjectTmp = new JSONObject(jsonReturnData);
        // The reply nests JSON inside strings: "Item" holds JSON text, whose "ResInfo" is again
        // JSON text with Id, Url and Type, so it is parsed three times.
        String itemStr = jsonObjectTmp.getString("Item");
        itemStr = new JSONObject(itemStr).getString("ResInfo");
        jsonObjectTmp = new JSONObject(itemStr);

        ObjectEntity objEntityTmp = new ObjectEntity();
        objEntityTmp.setItemId(jsonObjectTmp.getString("Id"));
        // Url is required: getString throws when the key is missing.
        if (null != jsonObjectTmp.getString("Url"))
            objEntityTmp.setItemPlayUrl(jsonObjectTmp.getString("Url"));

        // Type becomes the sort value that the chapter methods copy onto each resource.
        objEntityTmp.setItemSort(jsonObjectTmp.getString("Type"));
        return objEntityTmp;
    }

    //***************************个人成绩*start********************

    //获取学生已经学过的课程
    public List<ObjectEntity> lstCourseStatisticsByUserId(String uid, int nPageIndex) throws Exception {
        // Lists the course classes a user has studied. The class id goes into itemSort and the
        // class date into itemCollect.
        List<ObjectEntity> objLst = new ArrayList<>();
        String getSign = "&accessKey=1&secretKey=1&pageSize=10";
        String apiUrl = getBaseSettingUrl() + "api/M_Statistics/GetCourseClassList?userId=" + uid + "&pageIndex=" + nPageIndex + getSign;
        Log.i("way", apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jsonArray = new JSONArray(jsonReturnData);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ObjectEntity objEntity = new ObjectEntity();
            objEntity.setItemId(jsonObject.getString("CourseId"));
            objEntity.setItemSort(jsonObject.getString("CourseClassId"));
            objEntity.setItemTitle(jsonObject.getString("CourseName"));
            objEntity.setItemCollect(jsonObject.getString("CourseClassDate"));
            objLst.add(objEntity);
        }
        return objLst;
    }

    //根据学校ID获取推荐课程列表
    public List<ObjectEntity> lstOrgCourse(String schoolId, int nPageIndex) throws Exception {
        // Same recommendation endpoint as lstRecentNewCourse, keeping fewer fields.
        List<ObjectEntity> objLst = new ArrayList<>();
        String getSign = "&accessKey=1&secretKey=1&pageSize=10";
        String apiUrl = getBaseSettingUrl() + "api/M_Course/courseRecommendList?schoolid=" + schoolId + "&pageIndex=" + String.valueOf(nPageIndex) + getSign;
        Log.i("way", apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jsonArray = new JSONArray(jsonReturnData);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ObjectEntity objEntity = new ObjectEntity();
            objEntity.setItemId(jsonObject.getString("ItemID"));
            objEntity.setItemTitle(jsonObject.getString("ItemName"));
            objEntity.setItemImg(jsonObject.getString("ItemImgURL"));
            objEntity.setItemSort(jsonObject.getString("ItemStyle"));
            //是否收费
            objEntity.setItemDesc(jsonObject.optString("ItemIsCharge", "0"));
            //价钱
            objEntity.setItemNum(jsonObject.optInt("ItemPrice", 0));
            objLst.add(objEntity);
        }

        return objLst;
    }

    //查看收藏的课程列表
    public List<ObjectEntity> lstCollectCourseByUsrId(String uid, int nPageIndex) throws Exception {
        // The collection record id is stored in itemCollect, next to the course id and name.
        List<ObjectEntity> objLst = new ArrayList<>();
        String getSign = "&accessKey=1&secretKey=1&pageSize=10";
        String apiUrl = getBaseSettingUrl() + "api/M_Statistics/GetCollectionInfoList?userId=" + uid + "&pageIndex=" + nPageIndex + getSign;
        Log.i("way", apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jsonArray = new JSONArray(jsonReturnData);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ObjectEntity objEntity = new ObjectEntity();
            objEntity.setItemId(jsonObject.getString("CourseId"));
            objEntity.setItemTitle(jsonObject.getString("CourseName"));
            objEntity.setItemCollect(jsonObject.getString("CollectionInfoId"));
            objLst.add(objEntity);
        }
        return objLst;
    }
    //***************************个人成绩*end********************

    //***********************************我的学习 StudyStatistics*************************************************
    public List<ObjectEntity> lstCourseLearnStatisticsByUsrId(String uid, String cStudyRangeId, String cId) throws Exception {
        // One entry per course step. The study time, comment and note go into itemTime,
        // itemCollect and itemLogo.
        List<ObjectEntity> objLst = new ArrayList<>();
        String getSign = "&accessKey=1&secretKey=1";
        String apiUrl = getBaseSettingUrl() + "api/M_Statistics/GetCourseClassStudyDetailList?userId=" + uid + "&courseClassId=" + cStudyRangeId + "&courseId=" + cId + getSign;
        Log.i("way", apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jsonArray = new JSONArray(jsonReturnData);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ObjectEntity objEntity = new ObjectEntity();
            objEntity.setItemTitle(jsonObject.getString("CourseStepName"));
            objEntity.setItemTime(jsonObject.getString("StudyTime"));
            objEntity.setItemCollect(jsonObject.getString("Comment"));
            objEntity.setItemLogo(jsonObject.getString("Note"));
            objLst.add(objEntity);
        }
        return objLst;
    }
    //***********************************我的学习 StudyStatistics**************************************************

    //根据课程的ID来查看有多少学习范围（班级ID）
    public List<ObjectEntity> getLstCourseRangeByCourseId(String cId) throws Exception {
        // Same endpoint as getLstSignCourseFromWeb.
        List<ObjectEntity> objLst = new ArrayList<>();
        String getSign = "&accessKey=1&secretKey=1";
        String apiUrl = getBaseSettingUrl() + "api/M_Course/GetCourseClass?courseId=" + cId + getSign;
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jsonArray = new JSONArray(jsonReturnData);
        Log.i("way", apiUrl);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ObjectEntity objEntity = new ObjectEntity();
            objEntity.setItemId(jsonObject.getString("ItemID"));
            // Here the weeks go into itemTime and the begin date into itemSource, not itemTitle
            // and itemTime as in getLstSignCourseFromWeb.
            objEntity.setItemTime(jsonObject.getString("ItemWeeks"));
            objEntity.setItemSource(jsonObject.getString("ItemBeginDate"));
            objEntity.setItemCollect(jsonObject.getString("ItemEndDate"));
            objLst.add(objEntity);
        }
        return objLst;
    }

    //根据课程ID获取该课程的详细信息
    public ObjectEntity getLstCourseDetailByCourseId(String cId) throws Exception {
        //ItemHomework,ItemTest,ItemExam,ItemPassLine,ItemTotalScore,ItemTeachingProgramme
        String getSign = "&accessKey=1&secretKey=1";
        String apiUrl = getBaseSettingUrl() + "api/M_Course/GetCourseDetailInfo?courseId=" + cId + getSign;
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONObject jsonObject = new JSONObject(jsonReturnData);
        ObjectEntity objEntity = new ObjectEntity();
        // The six required keys go into unrelated setters. Homework goes to itemTitle, test to
        // itemImg, exam to itemPlayUrl, pass line to itemSort, total score to itemTime and
        // teaching programme to itemDesc.
        objEntity.setItemTitle(jsonObject.getString("ItemHomework"));
        objEntity.setItemImg(jsonObject.getString("ItemTest"));
        objEntity.setItemPlayUrl(jsonObject.getString("ItemExam"));
        objEntity.setItemSort(jsonObject.getString("ItemPassLine"));
        objEntity.setItemTime(jsonObject.getString("ItemTotalScore"));
        objEntity.setItemDesc(jsonObject.getString("ItemTeachingProgramme"));
        return objEntity;
    }

    //根据用户ID、学习范围ID和课程ID获取考试统计信息
    public List<ObjectEntity> lstCourseExamStatisticsByUsrId(String uid, String cStudyRangeId, String cId) throws Exception {
        // One entry per scoring part. The part's score, active score, scale, actual score and
        // status go into itemOwner, itemCollect, itemTime, itemDesc and itemSort.
        List<ObjectEntity> objLst = new ArrayList<>();
        String getSign = "&accessKey=1&secretKey=1";
        String apiUrl = getBaseSettingUrl() + "api/M_Statistics/GetCourseClassExamTestDetailList?userId=" + uid + "&courseClassId=" + cStudyRangeId + "&courseId=" + cId + getSign;
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jsonArray = new JSONArray(jsonReturnData);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ObjectEntity objEntity = new ObjectEntity();
            objEntity.setItemTitle(jsonObject.getString("PartName"));
            objEntity.setItemOwner(jsonObject.getString("PartScore"));
            objEntity.setItemCollect(jsonObject.getString("PartActiveScore"));
            objEntity.setItemTime(jsonObject.getString("PartScale"));
            objEntity.setItemDesc(jsonObject.getString("PartActualScore"));
            objEntity.setItemSort(jsonObject.getString("PartStatus"));
            objLst.add(objEntity);
        }
        return objLst;
    }

    //根据课程的ID来加载评论信息列表
    public List<CourseCatalog> lstCourseCommendByCourseId(String cId, int nPageIndex) throws Exception {
        // Course comments are mapped into CourseCatalog entries. The commenter's name and image go
        // into courseName and courseImg.
        List<CourseCatalog> objLst = new ArrayList<>();
        String getSign = "&accessKey=1&secretKey=1&pageSize=10";
        String apiUrl = getBaseSettingUrl() + "api/M_Course/GetCourseCommentList?courseId=" + cId + "&pageIndex=" + nPageIndex + getSign;
        LL.i("课程评论：" + apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jsonArray = new JSONArray(jsonReturnData);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            CourseCatalog objEntity = new CourseCatalog();
            objEntity.setCourseContent(jsonObject.getString("ItemContent"));
            objEntity.setCourseID(jsonObject.getString("ItemID"));
            objEntity.setCourseImg(jsonObject.getString("ItemCreatorImageUrl"));
            objEntity.setCourseName(jsonObject.getString("ItemCreatorName"));
            objEntity.setCourseTime(jsonObject.getString("ItemCreateDate"));
            // Comments and replies get "-1" in courseNum. Posts from
            // lstCourseChapterCommendByChapterId carry their reply count there.
            objEntity.setCourseNum("-1");
            objLst.add(objEntity);
        }

        return objLst;
    }

    //根据课程、章节和资源的ID获取讨论帖子列表
    public List<CourseCatalog> lstCourseChapterCommendByChapterId(String cId, String chapterId, String cResourceId, int nPageIndex) throws Exception {
        List<CourseCatalog> objLst = new ArrayList<>();
        String getSign = "&pageSize=10&accessKey=1&secretKey=1";
        // The post list is narrowed by course, chapter and resource together, ten per page.
        String apiUrl = getBaseSettingUrl() + "api/M_Course/GetPostList?courseId=" + cId + "&chapterId=" + chapterId + "&resourceId=" + cResourceId + "&pageIndex=" + nPageIndex + getSign;
        Log.i("way", apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jsonArray = new JSONArray(jsonReturnData);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            CourseCatalog objEntity = new CourseCatalog();
            objEntity.setCourseContent(jsonObject.getString("Subject"));
            objEntity.setCourseID(jsonObject.getString("PostId"));
            objEntity.setCourseImg(jsonObject.getString("CreateUserImage"));
            objEntity.setCourseName(jsonObject.getString("CreateUserName"));
            objEntity.setCourseTime(jsonObject.getString("CreateDate"));
            // ReplyCount is kept as text in courseNum.
            objEntity.setCourseNum(jsonObject.getString("ReplyCount"));
            objLst.add(objEntity);
        }

        return objLst;
    }

    //根据帖子的ID来加载回复信息列表
    public List<CourseCatalog> lstResouceReplyDiscussByPostId(String postId, int nPageIndex) throws Exception {
        List<CourseCatalog> objLst = new ArrayList<>();
        String getSign = "&pageSize=10&accessKey=1&secretKey=1";
        // Replies to one post, ten per page. Content comes from "Content", where posts use
        // "Subject".
        String apiUrl = getBaseSettingUrl() + "api/M_Course/GetReplyPostList?postId=" + postId + "&pageIndex=" + nPageIndex + getSign;
        LL.i("帖子回复：" + apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jsonArray = new JSONArray(jsonReturnData);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            CourseCatalog objEntity = new CourseCatalog();
            objEntity.setCourseContent(jsonObject.getString("Content"));
            objEntity.setCourseID(jsonObject.getString("PostId"));
            objEntity.setCourseImg(jsonObject.getString("CreateUserImage"));
            objEntity.setCourseName(jsonObject.getString("CreateUserName"));
            objEntity.setCourseTime(jsonObject.getString("CreateDate"));
            objEntity.setCourseNum("-1");
            objLst.add(objEntity);
        }
        return objLst;
    }

    //根据课程的ID来加载课程的基本信息
    public ObjectEntity getCourseInfoById(String cId) throws Exception {
        ObjectEntity itemEntity = new ObjectEntity();
        // The user id comes from the "user_info" preferences. When none is stored, an empty uid is
        // sent.
        String uid = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("uId", "");
        String apiUrl = getBaseSettingUrl() + "api/M_Course/CourseInfo?courseId=" + cId + "&uid=" + uid + "&accessKey=1&secretKey=1";
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONObject jsonObject = new JSONObject(jsonReturnData);
        itemEntity.setItemImg(jsonObject.getString("ItemImgURL"));
        itemEntity.setItemTitle(jsonObject.getString("ItemName"));
        itemEntity.setItemTime(jsonObject.getString("ItemTime"));
        itemEntity.setItemSource(jsonObject.getString("ItemSource"));
        itemEntity.setItemSort(jsonObject.getString("ItemNum"));
        itemEntity.setItemDesc(jsonObject.getString("ItemDesc"));
        itemEntity.setItemCollect(jsonObject.getString("ItemJoinStatus"));
        return itemEntity;
    }

    //根据ID来拿到机构详细信息
    public ObjectEntity getOrgInfoById(String orgId) throws Exception {
        ObjectEntity itemEntity = new ObjectEntity();
        String apiUrl = getBaseSettingUrl() + "api/M_Org/OrgInfo?orgId=" + orgId + "&accessKey=1&secretKey=1";
        Log.i("way", apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONObject jsonObject = new JSONObject(jsonReturnData);
        itemEntity.setItemImg(jsonObject.getString("ItemImgURL"));
        itemEntity.setItemTitle(jsonObject.getString("ItemName"));
        itemEntity.setItemLogo(jsonObject.getString("ItemLogoURL"));
        // Eight spaces are put before the description, giving it a first-line indent when shown as
        // plain text.
        itemEntity.setItemDesc("        " + jsonObject.getString("ItemDesc"));
        return itemEntity;
    }

    //根据给定地址获取用户名
    public ObjectEntity getSystemSettingByQrCode(String baseUrl, String qrCode) throws Exception {
        ObjectEntity itemEntity = new ObjectEntity();

        // Fetched directly from baseUrl, not from the configured API address. Only "userName" is
        // read, and it is required.
        String jsonReturnData = HttpUtilService.getDataByRandomUrl(baseUrl);
        JSONObject jsonObject = new JSONObject(jsonReturnData);
        itemEntity.setItemTitle(jsonObject.getString("userName"));
        return itemEntity;
    }

    /**
     * Sends the same JoinCourse request as the joining methods above, so calling it joins the
     * class, and returns only the status text.
     */
    public String IsJoinCourseByUid(String uId, String cId, String cStudyRangeId) throws JSONException, Exception {
        String apiUrl = getBaseSettingUrl() + "api/M_Course/JoinCourse?uid=" + uId + "&courseId=" + cId + "&classId=" + cStudyRangeId + "&accessKey=1&secretKey=1";
        String returnStr = "";
        Log.i("way", apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONObject jsonObject = new JSONObject(jsonReturnData);
        returnStr = jsonObject.getString("status");
        return returnStr;
    }

    //根据给定的服务器地址获取logo和图片
    public ObjectEntity getSystemSettingByQrCode(String baseUrl) throws Exception {
        // A slash is put before the path, so baseUrl is expected without a trailing slash, unlike
        // getBaseSettingUrl().
        ObjectEntity itemEntity = new ObjectEntity();
        //logo,img
        String apiUrl = baseUrl + "/api/M_User/ReturnImg?accessKey=1&secretKey=1";
        String jsonReturnData = HttpUtilService.getDataByRandomUrl(apiUrl);
        JSONObject jsonObject = new JSONObject(jsonReturnData);
        // "key0" becomes the logo and "key1" the image, and both keys are required.
        itemEntity.setItemLogo(jsonObject.getString("key0"));
        itemEntity.setItemImg(jsonObject.getString("key1"));
        return itemEntity;
    }

    //获取用户的学分存档信息
    public List<StudyFen> getUserPortfolioFromWeb(String uid) throws Exception {
        // One StudyFen per year with its total credits, each holding the courses that earned them.
        String apiUrl = getBaseSettingUrl() + "api/M_Statistics/GetArchivesListAndCourse?userId=" + uid + "&accessKey=1&secretKey=1";
        LL.i("学分：" + apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jArray = new JSONArray(jsonReturnData);
        JSONObject jObject;
        List<StudyFen> objLst = new ArrayList<>();

        for (int i = 0; i < jArray.length(); i++) {
            StudyFen itemEntity = new StudyFen();
            jObject = jArray.getJSONObject(i);
            itemEntity.setItemYear(jObject.getString("ItemYear"));
            itemEntity.setItemCredits(jObject.getString("ItemCredits"));
            // ItemCourse is optional. When it is missing, the year's course list is not set here.
            if (jObject.has("ItemCourse")) {
                JSONArray itemCourseArray = jObject.getJSONArray("ItemCourse");
                ArrayList<StudyFen.CourseItem> courseList = new ArrayList<>();
                for (int j = 0; j < itemCourseArray.length(); j++) {
                    // CourseItem is an inner class, so each item is built on its year object with
                    // itemEntity.new.
                    StudyFen.CourseItem courseItem = itemEntity.new CourseItem();
                    JSONObject courseJson = itemCourseArray.getJSONObject(j);
                    courseItem.setCourseName(courseJson.getString("CourseName"));
                    courseItem.setCourseCredit(courseJson.getString("Credit"));
                    courseList.add(courseItem);
                }
                itemEntity.setCourseList(courseList);
            }

            objLst.add(itemEntity);
        }
        return objLst;
    }

    //获取课程的统计信息 /api/M_Statistics/GetCourseStatisticDetails
    public List<CourseStudyStatic> getUserStaticticsByUidFromWeb(String uid, String courseId, String courseclassId) throws Exception {
        // One entry per course step: its name, study details and step id.
        String apiUrl = getBaseSettingUrl() + "api/M_Statistics/GetCourseStatisticDetails?userId=" + uid + "&courseClassId=" + courseclassId + "&courseId=" + courseId + "&accessKey=1&secretKey=1";
        LL.i("学习统计：" + apiUrl);
        //返回json字符串，分别为optionName【课程步骤名称】,StudyDetails【学习情况】,CourseStepId【课程步骤ID】
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);

        JSONArray jArray = new JSONArray(jsonReturnData);
        JSONObject jObject;
        List<CourseStudyStatic> objLst = new ArrayList<>();

        for (int i = 0; i < jArray.length(); i++) {
            CourseStudyStatic itemEntity = new CourseStudyStatic();
            jObject = jArray.getJSONObject(i);
            itemEntity.setStatisticOptionName(jObject.getString("optionName"));
            itemEntity.setStatisticOptionDetail(jObject.getString("StudyDetails"));
            itemEntity.setStatisticOptionStepId(jObject.getString("CourseStepId"));
            objLst.add(itemEntity);
        }
        return objLst;
    }

    //根据课程ID和学习范围ID获取课程的总成绩单
    public CourseStudyStatic getCourseTotalStatistics(String uid, String courseId, String courseclassId) throws Exception {
        String apiUrl = getBaseSettingUrl() + "api/M_Statistics/GetCourseScoreStatistic?userId=" + uid + "&courseId=" + courseId + "&courseclassId=" + courseclassId + "&accessKey=1&secretKey=1";
        LL.i("学习统计总成绩单：" + apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray jArray = new JSONArray(jsonReturnData);
        // Only the first element is used. An empty array throws JSONException.
        JSONObject jObject = jArray.getJSONObject(0);
        CourseStudyStatic itemEntity = new CourseStudyStatic();
        // "分" is appended to each score, so "85" becomes "85分". The pass and certificate states
        // are kept as sent.
        itemEntity.setCourseActiveScore(jObject.getString("activescore") + "分");
        itemEntity.setCourseTotalScore(jObject.getString("sumscore") + "分");
        itemEntity.setCoursePassState(jObject.getString("passstate"));
        itemEntity.setCourseStudyScore(jObject.getString("credits") + "分");
        itemEntity.setCourseCredential(jObject.getString("certificateState"));
        return itemEntity;
    }

    //扫码登录：授权成功后以无密码方式登录
    public ObjectEntity getLoginSuccessByQrCode(String strInfo) throws Exception {
        // strInfo is the address taken from the scanned code. Its reply must hold State,
        // InterfaceUrl and Id even when State is not "1".
        JSONObject jsonObject = new JSONObject(HttpUtilService.getSystemSettingByPath(strInfo));
        LL.i("扫码登录：" + strInfo);
        String loginStatus = jsonObject.getString("State");
        String interfaceUrl = jsonObject.getString("InterfaceUrl");
        String loginUid = jsonObject.getString("Id");
        ObjectEntity objEntity = new ObjectEntity();

        // Only State "1" leads to login. Any other state returns null.
        if (loginStatus.equals("1")) {
            strInfo = interfaceUrl + "/api/M_User/LoginWithoutPwd?username=" + URLEncoder.encode(jsonObject.getString("UserName"), "UTF-8") + "&accessKey=1&secretKey=1";
            LL.i("无密码登录：" + strInfo);
            // The second request goes to the InterfaceUrl from the first reply, not to
            // getBaseSettingUrl(), and the user name is URL-encoded.
            jsonObject = new JSONObject(HttpUtilService.getSystemSettingByPath(strInfo));
            // If the password-free login does not return status "1", the entity comes back with no
            // fields set, which callers must tell apart from null.
            if (jsonObject.getString("status").equals("1")) {
                objEntity.setItemId(jsonObject.getString("uid"));
                objEntity.setItemTitle(jsonObject.getString("userName"));
                objEntity.setItemOwner(jsonObject.getString("userImageURL"));
                objEntity.setItemDesc(jsonObject.getString("userEmail"));
                // The server address is kept in itemPlayUrl, the scanned record's Id in itemSource
                // and the state in itemCollect, so the caller can switch to that server.
                objEntity.setItemPlayUrl(interfaceUrl);
                objEntity.setItemSource(loginUid);
                objEntity.setItemCollect(loginStatus);
            }
            return objEntity;
        } else {
            return null;
        }
    }

    //*****************************向指定的服务器提交文字评论********************************
    public String submitChapterResourceTextReply(String uId, String courseId, String chapterId, String resourceId, String subject) throws Exception {
        // The subject is URL-encoded into the query and also sent as the post body. mediaType 0
        // and an empty file extension describe a text post.
        String strUrl = getBaseSettingUrl() + "api/M_Course/CreatePost?userId=" + uId + "&courseId=" + courseId + "&chapterId=" + chapterId + "&resourceId=" + resourceId + "&mediaType=0&subject=" + URLEncoder.encode(subject, "UTF-8") + "&fileExName=" + "&accessKey=1&secretKey=1";
        return HttpUtilService.postContentByUrl(strUrl, subject);
    }

    public String submitChapterResourceTextReply(String uId, String courseId, String stepId, String resourceId, String title, String subject) throws Exception {
        // This overload sends title and content, both encoded, to CreateComment with a step id,
        // and posts the content as the body too. Its key pair differs from the rest of the class.
        String strUrl = getBaseSettingUrl() + "api/M_Course/CreateComment?uid=" + uId + "&courseId=" + courseId + "&stepId=" + stepId + "&ResourceId=" + resourceId + "&title=" + URLEncoder.encode(title, "UTF-8") + "&CommentContent=" + URLEncoder.encode(subject, "UTF-8") + "&accessKey=0&secretKey=0";
        return HttpUtilService.postContentByUrl(strUrl, subject);
    }

    //***********************回复某评论*******************
    public String submitChapterResourceTextCommentReply(String uId, String courseId, String chapterId, String resourceId, String subjectPostId, String postId, String subject) {
        // The reply text travels only in the post body. subjectPostId and postId are placed in the
        // query unencoded.
        String strUrl = getBaseSettingUrl() + "api/M_Course/CreateReplyPost?userId=" + uId + "&courseId=" + courseId + "&chapterId=" + chapterId + "&resourceId=" + resourceId + "&mediaType=0&subjectPostId=" + subjectPostId + "&postId=" + postId + "&fileExName=" + "&accessKey=1&secretKey=1";
        return HttpUtilService.postContentByUrl(strUrl, subject);
    }

    //***********************提交课程评论
    public String submitCourseCommentText(String uId, String courseId, String txtContent) {
        // The comment text is sent only in the body, and the server's reply is logged and returned
        // as-is.
        String strUrl = getBaseSettingUrl() + "api/M_Course/CreateComment?courseId=" + courseId + "&uid=" + uId + "&accessKey=1&secretKey=1";
        String strUrlReturn = HttpUtilService.postContentByUrl(strUrl, txtContent);
        LL.i("上传文字评论到服务器：" + strUrlReturn);
        return strUrlReturn;
    }

    //***********************提交评论回复
    public String submitReplyCommentText(String uId, String courseId, String commentId, String txtContent) {
        // Builds exactly the same request as submitCourseCommentTextReply below.
        String strUrl = getBaseSettingUrl() + "api/M_Course/ReplyComment?courseId=" + courseId + "&uid=" + uId + "&commentId=" + commentId + "&accessKey=1&secretKey=1";
        return HttpUtilService.postContentByUrl(strUrl, txtContent);
    }

    public String submitCourseCommentTextReply(String uId, String courseId, String commentId, String txtContent) {
        String strUrl = getBaseSettingUrl() + "api/M_Course/ReplyComment?courseId=" + courseId + "&uid=" + uId + "&commentId=" + commentId + "&accessKey=1&secretKey=1";
        return HttpUtilService.postContentByUrl(strUrl, txtContent);
    }

    //********************提交视频播放时长
    public String submitChapterResourceVodieoReply(String uId, String courseId, String chapterId, long videoDuration, int resourceOwner, String strContent) {
        // The chapterId argument is sent as courseClassId and resourceOwner as bjTime, so callers
        // must pass those values in these slots.
        String strUrl = getBaseSettingUrl() + "api/M_Learn/UploadLearnProgress1_2?userId=" + uId + "&courseId=" + courseId + "&courseClassId=" + chapterId + "&learnTime=" + videoDuration + "&bjTime=" + resourceOwner + "&accessKey=1&secretKey=1";
        return HttpUtilService.postContentByUrl(strUrl, strContent);
    }

    //******************向指定的服务器上传文件*******************************
    public String postFileToUrl(String filePath) {
        String servicePath = "";
        try {
            // The request address carries fixed ids and a fixed subject. Any exception is printed
            // and an empty string is returned.
            String requestUrl = getBaseSettingUrl() + "api/M_Course/CreatePost?userId=408&courseId=189&chapterId=765&" +
                    "resourceId=791&mediaType=1&subject=testdudu&fileExName=mp3&accessKey=1&secretKey=1";
            servicePath = HttpUtilService.postFileRequest(requestUrl, "testdudu", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return servicePath;
    }

    //保存用户对某题的答案到本地
    public int InsertQuestionAnswerByPaperId(QuestionInfoEntity qinfo, String pid) {
        int returValueFlag = 0;
        // The answer is written through ExamDao by question id and paper id. The result is always
        // 0.
        ExamDao.updateExamItemUserAnswer(qinfo.getQuestionId(), pid, qinfo.getUserAnwer());
        return returValueFlag;
    }

    //把本地保存的试题解析为题目列表
    public List<QuestionInfoEntity> parseExamItem(List<ExamItem> itemList) throws Exception {
        // Rebuilds question objects from ExamItems saved by lstQuestionListByChapterId. The user's
        // stored answer is attached to each.
        List<QuestionInfoEntity> list = new ArrayList<>();
        for (ExamItem item : itemList) {
            QuestionInfoEntity qinfo = null;
            String mQuestionType = item.getItemType();
            String itemConent = item.getItemContent();
            // Type "0" is parsed without options. An empty or null type falls to the option
            // branch, which needs "ItemOptions" in the stored JSON.
            if (!TextUtils.isEmpty(mQuestionType) && mQuestionType.equals("0")) {
                JSONObject jObject = new JSONObject(itemConent);
                qinfo = new QuestionInfoEntity();
                qinfo.setQuestionNum("question_" + String.valueOf(0));
                qinfo.setQuestionId(jObject.getString("ItemID"));
                qinfo.setQuestionTitle(jObject.getString("ItemTitle"));
                qinfo.setQuestionType("0");
                qinfo.setQuestionCategory(jObject.getString("ItemCategory"));
                // The answer comes from the stored item, not from the question JSON.
                qinfo.setUserAnwer(item.getItemUserAnswer());
                qinfo.setQuestionResolving(jObject.getString("ItemResolving"));
                list.add(qinfo);
            } else {
                JSONObject jObject = new JSONObject(itemConent);
                qinfo = new QuestionInfoEntity();
                qinfo.setQuestionNum("question_" + String.valueOf(0));
                qinfo.setQuestionId(jObject.getString("ItemID"));
                qinfo.setQuestionTitle(jObject.getString("ItemTitle"));
                // In this branch the type is read from the stored JSON rather than from the item.
                qinfo.setQuestionType(jObject.getString("ItemType"));
                qinfo.setQuestionCategory(jObject.getString("ItemCategory"));
                qinfo.setQuestionResolving(jObject.getString("ItemResolving"));
                qinfo.setUserAnwer(item.getItemUserAnswer());
                // ItemOptions is read as text and parsed again. This works whether the server sent
                // an array or a string holding one.
                JSONArray optionArray = new JSONArray(jObject.getString("ItemOptions"));
                List<ObjectEntity> objList = new ArrayList<>();
                //开始逐个解析当前的答案信息,并拿到正确的答案
                String questionRight = "";
                String questionRights = "";
                for (int j = 0; j < optionArray.length(); j++) {
                    JSONObject optionObject = optionArray.getJSONObject(j);
                    ObjectEntity lci = new ObjectEntity();
                    lci.setItemId(optionObject.getString("ItemID"));
                    lci.setItemTitle(optionObject.getString("ItemTitle"));
                    String tmpValue = optionObject.getString("ItemIsCorrect");
                    lci.setItemOwner(tmpValue);
                    // Letters follow option order: index 0 is "A", index 2 is "C".
                    String tmpValuestr = String.valueOf((char) ('A' + j));
                    if (tmpValue.equals("1")) {
                        //正确的答案
                        if (qinfo.getQuestionType().equals("1")) {
                            //单选题
                            questionRights = lci.getItemId();
                            questionRight = tmpValuestr;
                        } else if (qinfo.getQuestionType().equals("2")) {
                            //多选题
                            questionRight = questionRight + tmpValuestr + ",";
                            // For a single-choice question the last correct option wins. For
                            // multi-choice each correct option adds its letter and id with a
                            // trailing comma.
                            questionRights = questionRights + lci.getItemId() + ",";
                        }
                    }
                    //保存当前ID对应的答案值
                    lci.setItemCollect(tmpValuestr);//A、B依次类推
                    objList.add(lci);
                }
                qinfo.setObjList(objList);
                // Options marked correct at indexes 0 and 2 give "A,C," trimmed to "A,C", with the
                // ids trimmed the same way. A type "2" question needs at least one correct option,
                // or the trim throws. Other types get options but no right answer.
                if (qinfo.getQuestionType().equals("1")) {
                    //单选题
                    qinfo.setQuestionRight(questionRight);
                    qinfo.setQuestionIdRight(questionRights);
                } else if (qinfo.getQuestionType().equals("2")) {
                    //多选题
                    qinfo.setQuestionRight(questionRight.substring(0, questionRight.length() - 1));
                    qinfo.setQuestionIdRight(questionRights.substring(0, questionRights.length() - 1));
                }
                list.add(qinfo);
            }
        }
        return list;
    }

    //从服务器读取试卷的全部题目，并保存到本地数据库中
    public List<QuestionInfoEntity> lstQuestionListByChapterId(String paperId, String userId) throws Exception {
        // Fetches a paper's questions in four requests: choice, blank-fill, short answer, complex.
        // Each question is saved as an ExamItem with its raw JSON and added to one ExamPaper,
        // which is saved at the end.
        List<QuestionInfoEntity> questionList = new ArrayList<QuestionInfoEntity>();
        String getSign = "&accessKey=1&secretKey=1";
        String apiUrl = getBaseSettingUrl();
        apiUrl = apiUrl + "api/M_Course/GetPaperQuestions3?paperId=" + paperId + getSign + "&userId=" + userId;
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray choiceArray = new JSONArray(jsonReturnData);
        Log.i("way", "考试：" + apiUrl);

        ExamPaper paper = new ExamPaper();
        paper.setPaperId(paperId);

        for (int i = 0; i < choiceArray.length(); i++) {
            JSONObject questionObject = choiceArray.getJSONObject(i);
            QuestionInfoEntity qinfo = new QuestionInfoEntity();
            // Choice questions are numbered by their own index. The later sections number from the
            // list size, so numbering runs on across sections.
            qinfo.setQuestionNum("question_" + String.valueOf(i));
            qinfo.setQuestionId(questionObject.getString("ItemID"));
            qinfo.setQuestionTitle(questionObject.getString("ItemTitle"));
            qinfo.setQuestionType(questionObject.getString("ItemType"));
            qinfo.setQuestionCategory(questionObject.getString("ItemCategory"));
            qinfo.setQuestionResolving(questionObject.getString("ItemResolving"));
            qinfo.setQuestionScore(questionObject.optString("Score", ""));

            // Correct letters and ids are built as in parseExamItem, with the same rule that a
            // multi-choice question needs at least one correct option.
            JSONArray optionArray = new JSONArray(questionObject.getString("ItemOptions"));
            List<ObjectEntity> objList = new ArrayList<ObjectEntity>();
            //开始逐个解析当前的答案信息,并拿到正确的答案
            String questionRight = "";
            String questionRights = "";
            for (int j = 0; j < optionArray.length(); j++) {
                JSONObject optionObject = optionArray.getJSONObject(j);
                ObjectEntity lci = new ObjectEntity();
                lci.setItemId(optionObject.getString("ItemID"));
                lci.setItemTitle(optionObject.getString("ItemTitle"));
                String tmpValue = optionObject.getString("ItemIsCorrect");
                lci.setItemOwner(tmpValue);
                String tmpValuestr = String.valueOf((char) ('A' + j));
                if (tmpValue.equals("1")) {
                    //正确的答案
                    if (qinfo.getQuestionType().equals("1")) {
                        //单选题
                        questionRights = lci.getItemId();
                        questionRight = tmpValuestr;
                    } else if (qinfo.getQuestionType().equals("2")) {
                        //多选题
                        questionRight = questionRight + tmpValuestr + ",";
                        questionRights = questionRights + lci.getItemId() + ",";
                    }
                }
                //保存当前ID对应的答案值
                lci.setItemCollect(tmpValuestr);//A、B依次类推
                objList.add(lci);
            }
            qinfo.setObjList(objList);

            if (qinfo.getQuestionType().equals("1")) {
                //单选题
                qinfo.setQuestionRight(questionRight);
                qinfo.setQuestionIdRight(questionRights);
            } else if (qinfo.getQuestionType().equals("2")) {
                //多选题
                qinfo.setQuestionRight(questionRight.substring(0, questionRight.length() - 1));
                qinfo.setQuestionIdRight(questionRights.substring(0, questionRights.length() - 1));
            }

            // The raw question JSON is stored so parseExamItem can rebuild the question later
            // without a request.
            ExamItem item = new ExamItem();
            item.setItemId(qinfo.getQuestionId());
            item.setItemContent(questionObject.toString());
            item.setPaperId(paperId);
            item.setItemType(qinfo.getQuestionType());
            // Each item is saved as soon as it is parsed. If a later request throws, the items
            // saved so far stay, but paper.save() below is not reached.
            item.save();
            paper.getItemList().add(item);

            questionList.add(qinfo);
        }

        //填空题
        apiUrl = getBaseSettingUrl();
        apiUrl = apiUrl + "api/M_Course/GetPaperBlankFileQuestions?paperId=" + paperId + getSign + "&userId=" + userId;
        jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray questionArray = new JSONArray(jsonReturnData);
        Log.i("way", "考试： 填空题获取" + apiUrl);

        for (int i = 0; i < questionArray.length(); i++) {
            JSONObject questionObject = questionArray.getJSONObject(i);
            QuestionInfoEntity qinfo = new QuestionInfoEntity();
            // With 5 choice questions, the first blank-fill question becomes "question_5".
            qinfo.setQuestionNum("question_" + String.valueOf(questionList.size()));
            qinfo.setQuestionId(questionObject.getString("ItemID"));
            qinfo.setQuestionTitle(questionObject.getString("ItemTitle"));
            qinfo.setQuestionType(questionObject.getString("ItemType"));
            qinfo.setQuestionCategory(questionObject.getString("ItemCategory"));
            qinfo.setQuestionResolving(questionObject.getString("ItemResolving"));
            qinfo.setQuestionScore(questionObject.optString("Score", ""));
            // ItemOptionsCount is optional; optInt gives 0 when it is missing.
            qinfo.ItemOptionsCount = questionObject.optInt("ItemOptionsCount");

            ExamItem item = new ExamItem();
            item.setItemId(qinfo.getQuestionId());
            item.setItemContent(questionObject.toString());
            item.setPaperId(paperId);
            item.setItemType(qinfo.getQuestionType());
            item.save();
            paper.getItemList().add(item);

            questionList.add(qinfo);
        }

        //简答题
        apiUrl = getBaseSettingUrl();
        apiUrl = apiUrl + "api/M_Course/GetPaperShortAnswerQuestions?userId=" + userId + "&paperId=" + paperId + getSign;
        jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        questionArray = new JSONArray(jsonReturnData);
        Log.i("way", "考试 简答题：" + apiUrl);

        for (int i = 0; i < questionArray.length(); i++) {
            JSONObject questionObject = questionArray.getJSONObject(i);
            QuestionInfoEntity qinfo = new QuestionInfoEntity();
            qinfo.setQuestionNum("question_" + String.valueOf(questionList.size()));
            qinfo.setQuestionId(questionObject.getString("ItemID"));
            qinfo.setQuestionTitle(questionObject.getString("ItemTitle"));
            // Short-answer questions always get type "4", whatever the server sends.
            qinfo.setQuestionType("4");
            qinfo.setQuestionCategory(questionObject.getString("ItemCategory"));
            qinfo.setQuestionResolving(questionObject.getString("ItemResolving"));
            qinfo.setQuestionScore(questionObject.optString("Score", ""));

            ExamItem item = new ExamItem();
            item.setItemId(qinfo.getQuestionId());
            item.setItemContent(questionObject.toString());
            item.setPaperId(paperId);
            item.setItemType(qinfo.getQuestionType());
            item.save();
            paper.getItemList().add(item);

            questionList.add(qinfo);
        }

        //组合题
        apiUrl = getBaseSettingUrl();
        apiUrl = apiUrl + "api/M_Course/GetPaperComplexQuestions?userId=" + userId + "&paperId=" + paperId + getSign;
        jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        questionArray = new JSONArray(jsonReturnData);
        Log.i("way", "考试 组合题：" + apiUrl);

        for (int i = 0; i < questionArray.length(); i++) {
            JSONObject jsonObjectComplex = questionArray.getJSONObject(i);
            QuestionInfoEntity qinfo = new QuestionInfoEntity();
            qinfo.setQuestionNum("question_" + String.valueOf(questionList.size()));
            qinfo.setQuestionId(jsonObjectComplex.getString("ItemID"));
            qinfo.setQuestionTitle(jsonObjectComplex.getString("ItemTitle"));
            qinfo.setQuestionType(jsonObjectComplex.getString("ItemType"));
            qinfo.setQuestionCategory(jsonObjectComplex.getString("ItemCategory"));
            qinfo.setQuestionResolving(jsonObjectComplex.getString("ItemResolving"));
            qinfo.setQuestionScore(jsonObjectComplex.optString("Score", ""));

            // itemSons is always a list, empty when the reply has no "ItemSons".
            qinfo.itemSons = new ArrayList<>();
            //读取组合题的sons
            JSONArray itemSons = jsonObjectComplex.optJSONArray("ItemSons");
            if (itemSons != null) {
                for (int m = 0; m < itemSons.length(); m++) {
                    JSONObject itemSon = itemSons.getJSONObject(m);
                    MultipleQuestionEntity.ItemSonsBean item = new MultipleQuestionEntity.ItemSonsBean();
                    item.itemID = itemSon.optString("ItemID");
                    item.itemTitle = itemSon.optString("ItemTitle");
                    item.itemType = itemSon.optString("ItemType");
                    item.itemCategory = itemSon.optString("ItemCategory");
                    item.itemResolving = itemSon.optString("ItemResolving");
                    item.itemScore = jsonObjectComplex.optString("Score", "");
                    item.itemOptionsCount = ConvertUtils.strToInt(itemSon.optString("ItemOptionsCount"));

                    JSONArray itemOptions = itemSon.optJSONArray("ItemOptions");
                    item.itemOptions = new ArrayList<>();
                    //读取当前组合题下面的题的所有的Options
                    if (itemOptions != null) {
                        for (int k = 0; k < itemOptions.length(); k++) {
                            JSONObject itemOption = itemOptions.getJSONObject(k);
                            MultipleQuestionEntity.ItemSonsBean.ItemOptionsBean option = new MultipleQuestionEntity.ItemSonsBean.ItemOptionsBean();
                            option.itemID = itemOption.optString("ItemID");
                            option.itemTitle = itemOption.optString("ItemTitle");
                            option.itemIsCorrect = itemOption.optString("ItemIsCorrect");
                            item.itemOptions.add(option);

                            // Each sub-question option gets its letter by position, A for index 0.
                            option.itemCollect = String.valueOf((char) ('A' + k));
                        }
                    }

                    qinfo.itemSons.add(item);
                }
            }


            ExamItem item = new ExamItem();
            item.setItemId(qinfo.getQuestionId());
            item.setItemContent(jsonObjectComplex.toString());
            item.setPaperId(paperId);
            item.setItemType(qinfo.getQuestionType());
            item.save();
            paper.getItemList().add(item);

            questionList.add(qinfo);
        }

        // The paper record is saved once, after all four sections succeeded.
        paper.save();

        return questionList;
    }

    /**
     * Loads a submitted paper with the user's answers in the same four sections. Choice rows also
     * get the correct letters, the other sections get their answer strings, and nothing is stored
     * locally.
     */
    public List<QuestionInfoEntity> lstQuestionListByUser(String uId, String courseId, String courseClassId, String chapterId, String paperId) throws Exception {
        List<QuestionInfoEntity> questionList = new ArrayList<QuestionInfoEntity>();
        String getSign = "&accessKey=1&secretKey=1";
        String apiUrl = getBaseSettingUrl();
        apiUrl = apiUrl + "api/M_Course/GetAnswerRecord2?userId=" + uId + "&courseClassId=" + courseClassId + "&courseId=" + courseId + "&chapterId=" + chapterId + "&paperId=" + paperId + getSign;
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray choiceArray = new JSONArray(jsonReturnData);
        Log.i("way", "考试：" + apiUrl);

        for (int i = 0; i < choiceArray.length(); i++) {
            JSONObject questionObject = choiceArray.getJSONObject(i);
            QuestionInfoEntity qinfo = new QuestionInfoEntity();
            qinfo.setQuestionNum("question_" + String.valueOf(i));
            qinfo.setQuestionId(questionObject.getString("ItemID"));
            qinfo.setQuestionTitle(questionObject.getString("ItemTitle"));
            qinfo.setQuestionType(questionObject.getString("ItemType"));
            qinfo.setQuestionCategory(questionObject.getString("ItemCategory"));
            // ItemAnswers is required here, unlike in the question fetch.
            qinfo.setQuestionAnswers(questionObject.getString("ItemAnswers"));
            qinfo.setQuestionScore(questionObject.optString("Score", ""));
            qinfo.setQuestionResolving(questionObject.getString("ItemResolving"));
            JSONArray optionArray = new JSONArray(questionObject.getString("ItemOptions"));
            List<ObjectEntity> objList = new ArrayList<ObjectEntity>();
            //开始逐个解析当前的答案信息,并拿到正确的答案
            String questionRight = "";
            String questionRights = "";
            for (int j = 0; j < optionArray.length(); j++) {
                JSONObject optionObject = optionArray.getJSONObject(j);
                ObjectEntity lci = new ObjectEntity();
                lci.setItemId(optionObject.getString("ItemID"));
                lci.setItemTitle(optionObject.getString("ItemTitle"));
                String tmpValue = optionObject.getString("ItemIsCorrect");
                lci.setItemOwner(tmpValue);
                // Letters come from option position. Types "1" and "6" are both handled as single
                // choice.
                String tmpValuestr = String.valueOf((char) ('A' + j));
                if (tmpValue.equals("1")) {
                    //正确的答案
                    if (qinfo.getQuestionType().equals("1") || qinfo.getQuestionType().equals("6")) {
                        //单选题
                        questionRights = lci.getItemId();
                        questionRight = tmpValuestr;
                    } else if (qinfo.getQuestionType().equals("2")) {
                        //多选题
                        questionRight = questionRight + tmpValuestr + ",";
                        questionRights = questionRights + lci.getItemId() + ",";
                    }
                }
                //保存当前ID对应的答案值
                lci.setItemCollect(tmpValuestr);//A、B依次类推
                objList.add(lci);
            }
            qinfo.setObjList(objList);
            //用户答案 ItemUserAnswers
            JSONArray userAnswerArray = new JSONArray(questionObject.getString("ItemUserAnswers"));
            List<String> userAnswerIds = new ArrayList<String>();
            StringBuffer userAnswerLetters = new StringBuffer();
            for (int j = 0; j < userAnswerArray.length(); j++) {
                String answerId = userAnswerArray.getJSONObject(j).optString("Id", "");
                userAnswerIds.add(answerId);
                userAnswerLetters.append(JMProperties.answerTagMap.get(answerId));
            }
            qinfo.setQuestionUserAnswers(userAnswerIds);
            qinfo.setUserAnwer(userAnswerLetters.toString());
            if (qinfo.getQuestionType().equals("1")) {
                //单选题
                qinfo.setQuestionRight(questionRight);
                qinfo.setQuestionIdRight(questionRights);
            } else if (qinfo.getQuestionType().equals("2")) {
                //多选题
                qinfo.setQuestionRight(questionRight.substring(0, questionRight.length() - 1));
                qinfo.setQuestionIdRight(questionRights.substring(0, questionRights.length() - 1));
            } else if (qinfo.getQuestionType().equals("6")) {
                qinfo.setQuestionRight(questionRight);
                qinfo.setQuestionIdRight(questionRights);
            }
            questionList.add(qinfo);
        }

        //填空题
        apiUrl = getBaseSettingUrl();
        apiUrl = apiUrl + "api/M_Course/GetAnswerBlankFileRecord?userId=" + uId + "&courseClassId=" + courseClassId + "&courseId=" + courseId + "&chapterId=" + chapterId + "&paperId=" + paperId + getSign;
        jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONArray questionArray = new JSONArray(jsonReturnData);
        Log.i("way", "考试 填空题：" + apiUrl);

        for (int i = 0; i < questionArray.length(); i++) {
            JSONObject questionObject = questionArray.getJSONObject(i);
            QuestionInfoEntity qinfo = new QuestionInfoEntity();
            qinfo.setQuestionNum("question_" + String.valueOf(questionList.size()));
            qinfo.setQuestionId(questionObject.getString("ItemID"));
            qinfo.setQuestionTitle(questionObject.getString("ItemTitle"));
            qinfo.setQuestionType(questionObject.getString("ItemType"));
            qinfo.setQuestionCategory(questionObject.getString("ItemCategory"));
            qinfo.setQuestionResolving(questionObject.getString("ItemResolving"));
            qinfo.setQuestionScore(questionObject.optString("Score", ""));

            // For blank-fill, the option titles are the correct fills, joined by commas, so
            // options "red" and "blue" give "red,blue" as the question answers.
            qinfo.itemOptionsBeen = new ArrayList<MultipleQuestionEntity.ItemSonsBean.ItemOptionsBean>();
            String optionStr = "";
            JSONArray itemOptions = questionObject.getJSONArray("ItemOptions");
            for (int index = 0; index < itemOptions.length(); index++) {
                JSONObject itemOption = itemOptions.getJSONObject(index);
                MultipleQuestionEntity.ItemSonsBean.ItemOptionsBean item = new MultipleQuestionEntity.ItemSonsBean.ItemOptionsBean();
                item.itemID = itemOption.optString("ItemID");
                item.itemIsCorrect = itemOption.optString("ItemIsCorrect");
                item.itemTitle = itemOption.optString("ItemTitle");
                qinfo.itemOptionsBeen.add(item);
                if (index == 0) {
                    optionStr = itemOption.optString("ItemTitle");
                } else {
                    optionStr = optionStr + "," + itemOption.optString("ItemTitle");
                }
            }

            qinfo.ItemOptionsCount = questionObject.optInt("ItemOptionsCount");

            qinfo.itemAnswerBeen = new ArrayList<QuestionInfoEntity.ItemAnswerBean>();
            String answerStr = "";
            // User answers are optional. When absent, the user answer stays an empty string.
            JSONArray itemUserAnswers = questionObject.optJSONArray("ItemUserAnswers");
            if (itemUserAnswers != null) {
                for (int index = 0; index < itemUserAnswers.length(); index++) {
                    JSONObject itemUserAnswer = itemUserAnswers.getJSONObject(index);
                    QuestionInfoEntity.ItemAnswerBean item = new QuestionInfoEntity.ItemAnswerBean();
                    item.Answer = itemUserAnswer.optString("Answer");
                    item.AnswerId = itemUserAnswer.optString("AnswerId");
                    item.QuestionId = itemUserAnswer.optString("QuestionId");
                    qinfo.itemAnswerBeen.add(item);

                    if (index == 0) {
                        answerStr = itemUserAnswer.optString("Answer");
                    } else {
                        answerStr = answerStr + "," + itemUserAnswer.optString("Answer");
                    }
                }
            }

            // The user's fills, joined like the options, become the user answer. For example
            // "red,green" can be compared slot by slot with "red,blue".
            qinfo.setUserAnwer(answerStr);
            qinfo.setQuestionAnswers(optionStr);

            questionList.add(qinfo);
        }

        //简答题
        apiUrl = getBaseSettingUrl();
        apiUrl = apiUrl + "api/M_Course/GetPaperShortAnswerQuestionsAnswerRecord?userId=" + uId + "&courseClassId=" + courseClassId + "&courseId=" + courseId + "&chapterId=" + chapterId + "&paperId=" + paperId + getSign;
        jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        questionArray = new JSONArray(jsonReturnData);
        Log.i("way", "考试：" + apiUrl);

        for (int i = 0; i < questionArray.length(); i++) {
            JSONObject questionObject = questionArray.getJSONObject(i);
            QuestionInfoEntity qinfo = new QuestionInfoEntity();
            qinfo.setQuestionNum("question_" + String.valueOf(questionList.size()));
            qinfo.setQuestionId(questionObject.getString("ItemID"));
            qinfo.setQuestionTitle(questionObject.getString("ItemTitle"));
            qinfo.setQuestionType("4");
            qinfo.setQuestionScore(questionObject.optString("Score", ""));
            // ItemScore, the score given for this answer, is kept apart from Score, the question's
            // full marks.
            qinfo.shortAnswerScore = questionObject.optString("ItemScore");
            String userAnswer = questionObject.optString("UserAnswer");
            // An answer that starts with '%' is decoded as UTF-8 URL encoding. Any other answer is
            // kept as sent.
            if (userAnswer.startsWith("%")) {
                userAnswer = URLDecoder.decode(userAnswer, "UTF-8");
            }
            qinfo.setUserAnwer(userAnswer);

            qinfo.setQuestionResolving(questionObject.getString("ItemResolving"));
            // Accessory, the attached file address, is required.
            qinfo.setQuestionFileUrl(questionObject.getString("Accessory"));

            questionList.add(qinfo);
        }

        //组合题
        apiUrl = getBaseSettingUrl();
        apiUrl = apiUrl + "api/M_Course/GetAnswerComplexRecord?userId=" + uId + "&courseClassId=" + courseClassId + "&courseId=" + courseId + "&chapterId=" + chapterId + "&paperId=" + paperId + getSign;
        jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        questionArray = new JSONArray(jsonReturnData);
        Log.i("way", "考试：" + apiUrl);

        for (int i = 0; i < questionArray.length(); i++) {
            JSONObject jsonObjectComplex = questionArray.getJSONObject(i);
            QuestionInfoEntity qinfo = new QuestionInfoEntity();
            qinfo.setQuestionNum("question_" + String.valueOf(questionList.size()));
            qinfo.setQuestionId(jsonObjectComplex.getString("ItemID"));
            qinfo.setQuestionTitle(jsonObjectComplex.getString("ItemTitle"));
            // The complex question's type is optional here and becomes an empty string when
            // missing.
            qinfo.setQuestionType(jsonObjectComplex.optString("ItemType"));
            qinfo.setQuestionCategory(jsonObjectComplex.getString("ItemCategory"));
            qinfo.setQuestionResolving(jsonObjectComplex.getString("ItemResolving"));
            qinfo.setQuestionScore(jsonObjectComplex.optString("Score", ""));

            qinfo.itemSons = new ArrayList<MultipleQuestionEntity.ItemSonsBean>();
            JSONArray itemSons = jsonObjectComplex.optJSONArray("ItemSons");
            if (itemSons != null) {
                for (int m = 0; m < itemSons.length(); m++) {
                    JSONObject itemSon = itemSons.getJSONObject(m);
                    MultipleQuestionEntity.ItemSonsBean item = new MultipleQuestionEntity.ItemSonsBean();
                    item.itemID = itemSon.optString("ItemID");
                    item.itemTitle = itemSon.optString("ItemTitle");
                    item.itemType = itemSon.optString("ItemType");
                    item.itemCategory = itemSon.optString("ItemCategory");
                    item.itemResolving = itemSon.optString("ItemResolving");

                    item.itemOptionsCount = ConvertUtils.strToInt(itemSon.optString("ItemOptionsCount"));

                    item.itemOptions = new ArrayList<MultipleQuestionEntity.ItemSonsBean.ItemOptionsBean>();
                    String rightAnswer = "";
                    String rightAnswerId = "";
                    JSONArray itemOptions = itemSon.optJSONArray("ItemOptions");
                    if (itemOptions != null) {
                        for (int k = 0; k < itemOptions.length(); k++) {
                            JSONObject itemOption = itemOptions.getJSONObject(k);
                            MultipleQuestionEntity.ItemSonsBean.ItemOptionsBean option = new MultipleQuestionEntity.ItemSonsBean.ItemOptionsBean();
                            option.itemID = itemOption.optString("ItemID");
                            option.itemTitle = itemOption.optString("ItemTitle");
                            option.itemIsCorrect = itemOption.optString("ItemIsCorrect");
                            item.itemOptions.add(option);

                            String itemCollect = String.valueOf((char) ('A' + k));
                            // For a blank-fill sub-question the right answer is every option title
                            // joined by commas, whatever ItemIsCorrect says.
                            if ("3".equals(item.itemType)) {
                                //填空题的正确答案就是各选项内容
                                if (k == 0) {
                                    rightAnswer = itemOption.optString("ItemTitle");
                                } else {
                                    rightAnswer = rightAnswer + "," + itemOption.optString("ItemTitle");
                                }
                            } else {
                                //单选多选
                                if ("1".equals(option.itemIsCorrect)) {
                                    // Types "1" and "6" keep only the last correct option's
                                    // letter. Type "2" collects each correct letter and id with a
                                    // trailing comma.
                                    if (item.itemType.equals("1") || item.itemType.equals("6")) {
                                        //单选题
                                        rightAnswerId = option.itemID;
                                        rightAnswer = itemCollect;
                                    } else if (item.itemType.equals("2")) {
                                        //多选题
                                        rightAnswer = rightAnswer + itemCollect + ",";
                                        rightAnswerId = rightAnswerId + option.itemID + ",";
                                    }
                                }
                            }

                            // Only choice sub-questions get letters. Blank-fill options keep no
                            // letter.
                            if (item.itemType.equals("1") || item.itemType.equals("2") || item.itemType.equals("6")) {
                                //单选多选
                                option.itemCollect = itemCollect;
                            }
                        }

                        if (qinfo.getQuestionType().equals("2")) {
                            //多选题
                            rightAnswer = rightAnswer.substring(0, rightAnswer.length() - 1);
                            rightAnswerId.substring(0, rightAnswerId.length() - 1);
                        }
                    }

                    qinfo.itemAnswerBeen = new ArrayList<QuestionInfoEntity.ItemAnswerBean>();
                    String answerStr = "";
                    String answerIdStr = "";
                    // Each sub-question reads its own ItemUserAnswers. The answer ids are joined
                    // with commas in answer order.
                    JSONArray itemUserAnswers = itemSon.optJSONArray("ItemUserAnswers");
                    if (itemUserAnswers != null) {
                        for (int n = 0; n < itemUserAnswers.length(); n++) {
                            JSONObject itemUserAnswer = itemUserAnswers.getJSONObject(n);
                            QuestionInfoEntity.ItemAnswerBean userAnser = new QuestionInfoEntity.ItemAnswerBean();
                            userAnser.Answer = itemUserAnswer.optString("Answer");
                            userAnser.AnswerId = itemUserAnswer.optString("AnswerId");
                            userAnser.QuestionId = itemUserAnswer.optString("QuestionId");

                            if (n == 0) {
                                answerIdStr = itemUserAnswer.optString("AnswerId");
                            } else {
                                answerIdStr = answerIdStr + "," + itemUserAnswer.optString("AnswerId");
                            }

                            if (item.itemType.equals("1") || item.itemType.equals("2") || item.itemType.equals("6")) {
                                //单选多选：把用户选择的选项换成对应的字母
                                for (int k = 0; k < item.itemOptions.size(); k++) {
                                    MultipleQuestionEntity.ItemSonsBean.ItemOptionsBean option = item.itemOptions.get(k);
                                    if (option.itemID.equals(userAnser.AnswerId)) {
                                        if (n == 0) {
                                            // The chosen option is found by id, and its 1-based
                                            // position is looked up in JMProperties.answerTagMap.
                                            // Picking the third option looks up key "3".
                                            answerStr = JMProperties.answerTagMap.get(String.valueOf(k + 1));
                                        } else {
                                            answerStr = answerStr + "," + JMProperties.answerTagMap.get(String.valueOf(k + 1));
                                        }
                                    }
                                }
                            } else if ("3".equals(item.itemType)) {
                                //填空题：用户填写的各空内容
                                answerStr = n == 0 ? userAnser.Answer : answerStr + "," + userAnser.Answer;
                            }
                        }
                    }

                    // Blank-fill sub-questions carry the user's fills joined by commas. Choice
                    // sub-questions carry the looked-up tags.
                    item.userAnswer = answerStr;

                    // Cuts a comma still trailing a multi-choice answer, so "A,C," becomes "A,C".
                    // Answers without one are unchanged.
                    if (rightAnswer.endsWith(",")) {
                        rightAnswer = rightAnswer.substring(0, rightAnswer.length() - 1);
                    }

                    item.rightAnswer = rightAnswer;

                    qinfo.itemSons.add(item);
                }
            }

            // After the sub-questions, the complex question's own ItemUserAnswers, if any, fill
            // itemAnswerBeen.
            qinfo.itemAnswerBeen = new ArrayList<QuestionInfoEntity.ItemAnswerBean>();
            JSONArray itemUserAnswers = jsonObjectComplex.optJSONArray("ItemUserAnswers");
            if (itemUserAnswers != null) {
                for (int m = 0; m < itemUserAnswers.length(); m++) {
                    QuestionInfoEntity.ItemAnswerBean itemAnswerBean = new QuestionInfoEntity.ItemAnswerBean();
                    JSONObject itemUserAnswer = itemUserAnswers.getJSONObject(m);
                    itemAnswerBean.AnswerId = itemUserAnswer.optString("AnswerId");
                    itemAnswerBean.Answer = itemUserAnswer.optString("Answer");
                    itemAnswerBean.QuestionId = itemUserAnswer.optString("QuestionId");
                    qinfo.itemAnswerBeen.add(itemAnswerBean);
                }
            }

            questionList.add(qinfo);
        }

        return questionList;
    }

    //*********************提交当前题目的答案  选择题
    public String submitCurrentQuestionAnswerByPaperId(String uid, String courseClassId, String courseId, String paperId, String chapterId, String questionId, String userAnserId) throws JSONException, Exception {
        // The chosen answer ids go into the query as userAnswers, unencoded, exactly as the caller
        // joined them.
        String apiUrl = getBaseSettingUrl() + "api/M_Course/SubmitQuestionAnswer2?userId=" + uid + "&courseClassId=" + courseClassId + "&courseId=" + courseId + "&chapterId=" + chapterId + "&paperId=" + paperId + "&questionId=" + questionId + "&userAnswers=" + userAnserId + "&accessKey=1&secretKey=1";
        LL.i("提交选择题：地址：" + apiUrl);
        Log.i("way", "提交选择题：" + "questionId:" + questionId + " : answerID :" + userAnserId);
        String returnStr = "0";

        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONObject jsonObject = new JSONObject(jsonReturnData);
        returnStr = jsonObject.getString("message");
        Log.i("way", "提交选择题：" + "结果：" + returnStr);
        // Only the exact success text "提交成功！" gives "1". Any other message, including one with
        // different punctuation, gives "0".
        if (returnStr.equals("提交成功！")) {
            returnStr = "1";
        } else {
            returnStr = "0";
        }
        return returnStr;
    }

    //提交简答题
    public String submitCurrentShortAnswerPostByPaperId(String uid, String courseClassId, String courseId, String paperId, String chapterId, String questionId, String txtAccessory, String fileAccessory) throws Exception {
        // The typed answer goes in the post body and the attachment address in the query. The raw
        // server reply is returned unparsed.
        String apiUrl = getBaseSettingUrl() + "api/M_Course/SubmitShortAnswerQuestionAnswer?userId=" + uid + "&courseClassId=" + courseClassId + "&courseId=" + courseId + "&chapterId=" + chapterId + "&paperId=" + paperId + "&questionId=" + questionId + "&accessory=" + fileAccessory + "&accessKey=1&secretKey=1";
        String returnStr = "0";
        returnStr = HttpUtilService.postContentByUrl(apiUrl, txtAccessory);

        LL.i("提交简答题：结果 只能说明网络是通的：" + returnStr + " URL地址： " + apiUrl);
        return returnStr;
    }

    //填空题提交
    public String submitCurrentBlankFillAnswerPostByPaperId(String uid, String courseClassId, String courseId, String paperId, String chapterId, String questionId, String txtAccessory) throws Exception {
        // Same endpoint as choice answers but without userAnswers. The filled text goes in the
        // body, and the raw reply is returned.
        String apiUrl = getBaseSettingUrl() + "api/M_Course/SubmitQuestionAnswer2?userId=" + uid + "&courseClassId=" + courseClassId + "&courseId=" + courseId + "&chapterId=" + chapterId + "&paperId=" + paperId + "&questionId=" + questionId + "&accessKey=1&secretKey=1";
        String returnStr = "0";
        returnStr = HttpUtilService.postContentByUrl(apiUrl, txtAccessory);

        LL.i("提交填空题：结果 只能说明网络是通的：" + returnStr + " URL地址： " + apiUrl);
        return returnStr;
    }

    //提交考试：只提交试卷，其余参数不使用
    public BaseResponseData submitFinishPaperBackCurrentQuestionByPaperId(String questionId, String userId, String courseClassId, String courseId, String paperId, String chapterId, String txtAccessory, String fileAccessory, String isExam) throws Exception {
        // The parameter order differs: userId is second here but first in
        // submitCurrentPaperByPaperId.
        return submitCurrentPaperByPaperId(userId, courseClassId, courseId, paperId, chapterId, isExam);
    }

    //******************提交考试试卷********************************
    public BaseResponseData submitCurrentPaperByPaperId(String uid, String courseClassId, String courseId, String paperId, String chapterId, String isExam) throws JSONException, Exception {
        String returnStr1 = "0";
        String returnStr2 = "0";
        // isExam is passed through as given, the same text the catalog stores for each test.
        String apiUrl = getBaseSettingUrl() + "api/M_Course/SubmitPaper?userId=" + uid + "&courseClassId=" + courseClassId + "&courseId=" + courseId + "&chapterId=" + chapterId + "&paperId=" + paperId + "&isExam=" + isExam + "&accessKey=1&secretKey=1";
        Log.i("way", "提交试卷：" + apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONObject jsonObject = new JSONObject(jsonReturnData);
        // "result" becomes the state and "message" the message. Both are required.
        returnStr1 = jsonObject.getString("result");
        returnStr2 = jsonObject.getString("message");
        LL.i("提交试卷结果：" + returnStr1 + " -- " + returnStr2);
        BaseResponseData response_data = new BaseResponseData();
        response_data.setState(returnStr1);
        response_data.setMessage(returnStr2);
        return response_data;
    }
    //*********************************************************************

    //上传视频学习时间
    public String uploadVideoPlayTime(String uid, String courseId, String cStudyRangeId, String videoPlayTime) throws Exception {
        String strRet = "0";
        String apiUrl = getBaseSettingUrl() + "api/M_Learn/UploadLearnProgress?uid=" + uid + "&courseId=" + courseId + "&courseClassId=" + cStudyRangeId + "&learnTime=" + videoPlayTime + "&accessKey=1&secretKey=1";
        Log.i("way", "上传视频学习时间：" + apiUrl);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrl);
        JSONObject jsonObject = new JSONObject(jsonReturnData);
        // status is optional and defaults to "0".
        strRet = jsonObject.optString("status", "0");
        return strRet;
    }

    //***********************讨论*******************
    public List<CourseDiscussInfo> getCourseDiscussInfo(String courseId, String stepId, String postId) throws Exception {
        // Always the first page, with 8 entries.
        String url = getBaseSettingUrl() + "api/M_Course/GetCourseCommentList?courseId=" + courseId + "&stepId=" + stepId + "&postId=" + postId + "&pageIndex=1" + "&pageSize=8&accessKey=1&secretKey=1";
        Log.i("way", url);
        String response = HttpUtilService.getDataFromWebByInterface(url);
        Type type = new TypeToken<List<CourseDiscussInfo>>() {
        }.getType();
        // Gson fills CourseDiscussInfo fields by matching JSON key names.
        List<CourseDiscussInfo> list = new Gson().fromJson(response, type);
        return list;
    }

    /*
   课程的课程讨论版块,返回类目结构
    */
    public List<DiscussSortZhangInfo> getCourseDiscussSortList(String courseId) throws Exception {
        String apiUrlTmp = getBaseSettingUrl() + "api/M_Course/GetCoursePost"
                + "?courseId=" + courseId
                + "&accessKey=1&secretKey=1";
        LL.i(apiUrlTmp);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(apiUrlTmp);

        // An empty reply is passed to Gson as an empty string.
        if (StringUtils.isEmpty(jsonReturnData))
            jsonReturnData = "";

        Type type = new TypeToken<List<DiscussSortZhangInfo>>() {
        }.getType();
        return new Gson().fromJson(jsonReturnData, type);
    }

    public List<AnswerInfo> getCourseCommentAnswerList(String postquestid) throws Exception {
        String url = getBaseSettingUrl() + "api/M_Course/GetCourseCommentAnwserList?" + "postquestid=" + postquestid + "&accessKey=1&secretKey=1";
        Log.i("way", url);
        String jsonReturnData = HttpUtilService.getDataFromWebByInterface(url);
        // An empty reply gives a new empty list instead of being parsed.
        if (StringUtils.isEmpty(jsonReturnData)) {
            return new ArrayList<AnswerInfo>();
        }
        Type type = new TypeToken<List<AnswerInfo>>() {
        }.getType();
        return new Gson().fromJson(jsonReturnData, type);
    }

    //***********************回复答案
    public String submitChapterResourceTextCommentReply3(String uId, String courseId, String stepId, String postQuestid, String parentId, String txtContent) throws Exception {
        // The content is URL-encoded into the query and also posted as the body. commentId is
        // fixed at 0, and the thread is chosen by PostQusetId and ParentId.
        String apiUrlTmp = getBaseSettingUrl() + "api/M_Course/ReplyComment?" + "CommentContent=" + URLEncoder.encode(txtContent, "UTF-8") + "&StepId=" + stepId + "&PostQusetId=" + postQuestid + "&ParentId=" + parentId + "&courseId=" + courseId + "&uid=" + uId + "&commentId=0&accessKey=1&secretKey=1";
        return HttpUtilService.postContentByUrl(apiUrlTmp, txtContent);
    }

    public List<CourseDiscussInfo> getCourseDiscussInfo2(String courseId, String stepId, String postId, int page) throws Exception {
        // Same as getCourseDiscussInfo but paged, with 20 entries per page.
        String url = getBaseSettingUrl() + "api/M_Course/GetCourseCommentList?courseId=" + courseId + "&stepId=" + stepId + "&postId=" + postId + "&pageIndex=" + page + "&pageSize=20&accessKey=1&secretKey=1";
        Log.i("way", url);
        String response = HttpUtilService.getDataFromWebByInterface(url);
        Type type = new TypeToken<List<CourseDiscussInfo>>() {
        }.getType();
        List<CourseDiscussInfo> list = new Gson().fromJson(response, type);
        return list;
    }

    /**
     * 获取学生作业信息
     *
     * @param userId     用户ID
     * @param homeworkId 作业ID
     */
    public HomeworkInfo getHomeworkInfoFromWeb(String userId, String homeworkId) throws Exception {
        String url = getBaseSettingUrl() + "api/M_Course/GetHomeworkByStudent?homeworkId=" +
                homeworkId + "&userId=" + userId + "&accessKey=1&secretKey=1";
        Log.i("way", url);
        String response = HttpUtilService.getDataFromWebByInterface(url);
        Type type = new TypeToken<List<HomeworkInfo>>() {
        }.getType();
        List<HomeworkInfo> list = new Gson().fromJson(response, type);
        HomeworkInfo item = null;
        // The reply is a list. Only its first element is returned, and null comes back when the
        // list is empty or missing.
        if (list != null && list.size() > 0) {
            item = list.get(0);
        }
        return item;
    }

    /**
     * 提交作业信息
     *
     * @param userId          用户ID
     * @param homeworkId      作业ID
     * @param answer          答案
     * @param answerAccessory 附件地址
     */
    public String submitHomeworkInfo(String userId, String homeworkId, String answer,
                                     String answerAccessory) throws Exception {
        String apiUrl = getBaseSettingUrl();
        apiUrl += "api/M_Course/SubmitHomeworkNew?userId=" + userId + "&homeworkId=" + homeworkId
                + "&accessKey=1&secretKey=1";
        // The answer text and attachment address are sent as the form fields "answer" and
        // "answeraccessory".
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("answer", answer);
        paramsMap.put("answeraccessory", answerAccessory);
        String jsonReturnData = HttpUtilService.postContent(apiUrl, paramsMap);
        return jsonReturnData;
    }

    /**
     * 上传图片
     */
    public String uploadPictureInfo(String picPath) throws Exception {
        String apiUrl = getBaseSettingUrl();
        apiUrl += "api/uploader/upload";
        Log.i("way", apiUrl);
        // Sends the local picture file to the upload endpoint and returns the raw reply.
        String jsonReturnData = HttpUtilService.postPicture(apiUrl, picPath);
        LL.i("way", jsonReturnData);
        return jsonReturnData;
    }

    /**
     * 接口服务器地址
     */
    public static String getBaseSettingUrl() {
        // Uses the "mooc.api.url" system property when set, otherwise the built-in address.
        // Endpoint paths are appended directly, as in "api/M_User/Login", so the value must end
        // with '/'.
        return System.getProperty("mooc.api.url", "https://onlineapi.mooc-school.example/");
    }

    public static String getBaseWebUrl() {
        // Uses the "mooc.web.url" system property when set, otherwise the built-in site address.
        return System.getProperty("mooc.web.url", "https://online.mooc-school.example/");
    }
}
