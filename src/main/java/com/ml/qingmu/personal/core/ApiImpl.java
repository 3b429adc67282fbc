/*
 * Builds and sends the app's HTTP calls, one public method per backend path listed as constants
 * here. Each method either assembles a form body and calls OkHttpManager.post, or builds a query
 * string and calls OkHttpManager.get. Form bodies are FormBody, or MultipartBody for uploads. The
 * target is always DOMIN plus a path constant. That same path constant and the caller's
 * OnResponseListener are wrapped in a new ResultParser; every method returns void, so results
 * reach the caller only through that listener. The class keeps no per-call state, and its single
 * eagerly created instance is reached through getInstance.
 */
package com.ml.qingmu.personal.core;

import android.net.Uri;
import android.text.TextUtils;

import com.ml.qingmu.personal.utils.LogUtils;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 负责api调用，对外暴露回调函数
 * 
 */
public class ApiImpl {

    public static final String APIKEY = "YOUR_API_KEY";
    /**
     * Resolved once, when the class is initialised, from the qingmu.domin system property, falling
     * back to the built-in default base URL. Setting the property after ApiImpl is loaded has no
     * effect. Every path below starts with a slash, so this value must not end with one, or the
     * URLs get a double slash.
     */
    public static final String DOMIN = System.getProperty("qingmu.domin", "http://recruit-portal.example/campus");
    /**
     * Each path constant is both appended to DOMIN to form the request URL and handed to
     * ResultParser with the listener, so changing a value changes the request target and that tag
     * together.
     */
    public static final String GET_ATTACH_CODE = "/api/user/verification_code";// 获取认证码
    public static final String LOGIN = "/api/user/login";// 登录
    public static final String SET_PWD = "/api/user/password/modify";// 修改密码
    public static final String LOGOUT = "/api/user/logout";// 注销
    public static final String UPLOAD_FILE = "/api/upload";// 上传图片
    public static final String MODIFY_USER_INFO = "/api/personal/info/modify";// 修改个人信息
    public static final String GET_NEWEST_POSITION = "/api/job/newest";// 获取最新职位列表
    public static final String GET_RECOMMEND_POSITION = "/api/job/recommend";// 获取推荐职位列表
    public static final String GET_POSITION_DETAIL = "/api/job/detail";// 查询职位详细信息
    public static final String GET_COMPANY_LIST = "/api/company/search";// 搜索公司
    public static final String GET_COMPANY_DETAIL = "/api/company/detail";// 查询公司详细信息

    public static final String GET_COMPANY_POSITIONS = "/api/company/jobs";// 查询公司发布的职位列表
    public static final String VERIFY_STUDENT = "/api/personal/student";// 查询学生信息
    public static final String GET_COLLECTION_POSITION_LIST = "/api/job/collection/list";// 获取收藏职位列表

    public static final String GET_PERSONAL_WORKS = "/api/personal/works";// 获取学生作品列表

    public static final String GET_WORK_DETAIL = "/api/personal/works/detail";// 查询作品详情
    public static final String GET_RESUME_FEEDBACK = "/api/job/deliver/list";// 查询履历反馈列表

    public static final String GET_POSITION_TYPE = "/api/job/type";// 获取职位类别列表

    public static final String GET_INTEGRAL = "/api/personal/integral";// 获取积分
    public static final String GET_INTEGRAL_TASK = "/api/personal/integral/task";// 获取积分任务列表
    public static final String GET_USER_SUMMARY = "/api/personal/summary";// 获取个人信息
    public static final String GET_RESUME = "/api/personal/cv";// 获取简历
    public static final String MODIFY_RESUME = "/api/personal/cv/modify";// 修改简历
    public static final String SET_INTERNSHIP = "/api/personal/cv/internship/modify";// 修改实习经历
    public static final String SET_PROJECT = "/api/personal/cv/project/modify";// 修改项目经历
    public static final String BIND_STUDENT = "/api/personal/student/bind";// 绑定学生

    public static final String DO_TASK = "/api/personal/integral/complete_task";// 做任务
    public static final String COLLECT_POSITION = "/api/job/collect_job";// 收藏职位
    public static final String DELIVER_POSITION = "/api/job/deliver_job";// 投递职位

    public static final String POST_FEEDBACK = "/api/user/post_feedback";// 提交意见反馈

    public static final String DELETE_INTERNSHIP = "/api/personal/cv/internship/delete";// 删除实习经历
    public static final String DELETE_PROJECT = "/api/personal/cv/project/delete";// 删除项目经历
    public static final String DELETE_COLLECTION = "/api/job/collection/delete";// 删除收藏职位

    public static final String GET_DELIVER_DETAIL = "/api/job/deliver/detail";// 查询投递详细信息
    public static final String GET_NOTICE_DETAIL = "/api/user/push_msg/detail";// 查询消息列表详情

    /**
     * Created at class load. Because the constructor is private, this is the only instance, and
     * getInstance just returns it.
     */
    private static ApiImpl instance = new ApiImpl();

    private ApiImpl() {

    }

    public static ApiImpl getInstance() {
        return instance;
    }

    /**
     * 获取验证码
     * 
     * @param phone
     * @param sign
     * @param timestamp
     * @param useType
     * @param listener
     */
    public void getAttachCode(String phone, String sign, long timestamp, int useType, OnResponseListener listener) {
        // All four fields are always sent. The long timestamp and int useType become decimal text
        // through string concatenation, e.g. useType 2 becomes "2". The sign value is forwarded as
        // given and is not computed here.
        FormBody.Builder build = new FormBody.Builder();
        build.add("phone", phone);
        build.add("sign", sign);
        build.add("timestamp", timestamp + "");
        build.add("useType", useType + "");
        RequestBody body = build.build();
        OkHttpManager.getInstance().post(DOMIN + GET_ATTACH_CODE, body,
                new ResultParser(GET_ATTACH_CODE, listener));
    }

    /**
     * 登录（用户名密码登录，验证码登录二选其一）
     * 
     * @param username
     * @param password
     * @param code
     * @param userType
     * @param useType
     * @param listener
     */
    public void doLogin(String username, String password, String code, int userType, int useType,
            OnResponseListener listener) {
        // Password and code are each sent only when non-empty, so the caller chooses the login
        // mode by leaving the other blank; if both are filled, both go out. username, userType and
        // useType are always sent.
        FormBody.Builder build = new FormBody.Builder();
        build.add("username", username);
        if (!TextUtils.isEmpty(password)) {
            build.add("password", password);
        }
        if (!TextUtils.isEmpty(code)) {
            build.add("code", code);
        }
        // These two fields are fixed for every login from this client.
        build.add("rememberMe", "true");
        build.add("from", "android");
        build.add("userType", userType + "");
        build.add("useType", useType + "");
        RequestBody body = build.build();
        OkHttpManager.getInstance().post(DOMIN + LOGIN, body, new ResultParser(LOGIN, listener));
    }

    /**
     * 修改用户名密码
     * 
     * @param oldPwd
     * @param newPwd
     * @param listener
     */
    public void setPwd(String oldPwd, String newPwd, OnResponseListener listener) {
        // oldPwd is left out when empty, leaving only newPwd in the body; newPwd is always added.
        FormBody.Builder build = new FormBody.Builder();
        if (!TextUtils.isEmpty(oldPwd)) {
            build.add("oldPwd", oldPwd);
        }
        build.add("newPwd", newPwd);
        RequestBody body = build.build();
        OkHttpManager.getInstance().post(DOMIN + SET_PWD, body, new ResultParser(SET_PWD, listener));
    }

    /**
     * 注销登录
     * 
     * @param listener
     */
    public void doLogout(OnResponseListener listener) {
        // Logout is a plain GET with no parameters and no body.
        OkHttpManager.getInstance().get(DOMIN + LOGOUT, new ResultParser(LOGOUT, listener));
    }

    /**
     * 上传文件
     * 
     * @param file
     * @param listener
     */
    public void uploadFile(File file, OnResponseListener listener) {
        MultipartBody.Builder build = new MultipartBody.Builder();
        // A single multipart part named file, using the file's own name as its filename and always
        // declaring the content type image/png, whatever the file holds.
        build.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        RequestBody body = build.build();
        OkHttpManager.getInstance().post(DOMIN + UPLOAD_FILE, body, new ResultParser(UPLOAD_FILE, listener));
    }

    /**
     * 编辑个人信息
     * 
     * @param head
     * @param idCard
     * @param name
     * @param number
     * @param qualifications
     * @param school
     * @param sex
     * @param specialty
     * @param listener
     */
    public void modifyUserInfo(String head, String idCard, String name, String number, String qualifications,
            String school, String sex, String specialty, OnResponseListener listener) {
        // Each of the eight profile fields is added only when non-empty, so blank arguments are
        // simply absent from the form; with all of them blank, an empty form is posted.
        FormBody.Builder build = new FormBody.Builder();
        if (!TextUtils.isEmpty(head)) {
            build.add("head", head);
        }
        if (!TextUtils.isEmpty(idCard)) {
            build.add("idCard", idCard);
        }
        if (!TextUtils.isEmpty(name)) {
            build.add("name", name);
        }
        if (!TextUtils.isEmpty(number)) {
            build.add("number", number);
        }
        if (!TextUtils.isEmpty(qualifications)) {
            build.add("qualifications", qualifications);
        }
        if (!TextUtils.isEmpty(school)) {
            build.add("school", school);
        }
        if (!TextUtils.isEmpty(specialty)) {
            build.add("specialty", specialty);
        }
        // sex is appended last, after specialty, although it comes before specialty in the
        // parameter list; the form order follows these statements.
        if (!TextUtils.isEmpty(sex)) {
            build.add("sex", sex);
        }
        RequestBody body = build.build();
        OkHttpManager.getInstance().post(DOMIN + MODIFY_USER_INFO, body,
                new ResultParser(MODIFY_USER_INFO, listener));
    }

    /**
     * 获取最新职位列表
     * 
     * @param typeId
     * @param keyword
     * @param sort
     * @param pageNo
     * @param pageSize
     * @param listener
     */
    public void getNewestPosition(int typeId, String keyword, String sort, int pageNo, int pageSize,
            OnResponseListener listener) {
        // Builds the query by appending name=value& pairs in a fixed order: the optional typeId,
        // keyword and sort, then the always-present pageNo and pageSize. Example: typeId -1,
        // keyword "java dev", empty sort, pageNo 1 and pageSize 20 give
        // ?keyword=java%20dev&pageNo=1&pageSize=20&.
        StringBuilder sb = new StringBuilder();
        // -1 means no type filter; any other value, including 0, is sent.
        if (typeId != -1) {
            sb.append("typeId");
            sb.append("=");
            sb.append(typeId);
            sb.append("&");
        }
        if (!TextUtils.isEmpty(keyword)) {
            sb.append("keyword");
            sb.append("=");
            // Only keyword goes through Uri.encode, so spaces and non-ASCII text are
            // percent-encoded; sort, below, is appended raw.
            sb.append(Uri.encode(keyword));
            sb.append("&");
        }
        if (!TextUtils.isEmpty(sort)) {
            sb.append("sort");
            sb.append("=");
            sb.append(sort);
            sb.append("&");
        }
        sb.append("pageNo");
        sb.append("=");
        sb.append(pageNo);
        sb.append("&");

        sb.append("pageSize");
        sb.append("=");
        sb.append(pageSize);
        sb.append("&");
        // Every pair, the last one included, ends with '&', so the final URL always ends in '&'
        // after the leading '?'.
        String url = "?" + sb.toString();
        OkHttpManager.getInstance().get(DOMIN + GET_NEWEST_POSITION + url,
                new ResultParser(GET_NEWEST_POSITION, listener));
    }

    /**
     * 获取推荐职位列表
     * 
     * @param keyword
     * @param sort
     * @param pageNo
     * @param pageSize
     * @param listener
     */
    public void getRecommendPosition(String keyword, String sort, String pageNo, String pageSize,
            OnResponseListener listener) {
        // Same pattern as getNewestPosition but with no type filter. pageNo and pageSize arrive as
        // strings and are appended unchanged, so a null one becomes the text null through
        // StringBuilder.append.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(keyword)) {
            sb.append("keyword");
            sb.append("=");
            sb.append(Uri.encode(keyword));
            sb.append("&");
        }
        if (!TextUtils.isEmpty(sort)) {
            sb.append("sort");
            sb.append("=");
            sb.append(sort);
            sb.append("&");
        }
        sb.append("pageNo");
        sb.append("=");
        sb.append(pageNo);
        sb.append("&");

        sb.append("pageSize");
        sb.append("=");
        sb.append(pageSize);
        sb.append("&");
        String url = "?" + sb.toString();
        OkHttpManager.getInstance().get(DOMIN + GET_RECOMMEND_POSITION + url,
                new ResultParser(GET_RECOMMEND_POSITION, listener));
    }

    /**
     * 获取职位详细信息
     * 
     * @param jobId
     * @param listener
     */
    public void getPositionDetail(long jobId, OnResponseListener listener) {
        // A single-parameter query built by concatenation, e.g. jobId 42 gives ?jobId=42&.
        String url = "?";
        url += "jobId=" + jobId + "&";
        // The full URL is logged through LogUtils before the request is sent, as several GET
        // methods below also do.
        LogUtils.i("url=" + DOMIN + GET_POSITION_DETAIL + url);
        OkHttpManager.getInstance().get(DOMIN + GET_POSITION_DETAIL + url,
                new ResultParser(GET_POSITION_DETAIL, listener));
    }

    /**
     * 搜索公司
     * 
     * @param keyword
     * @param pageNo
     * @param pageSize
     * @param listener
     */
    public void getCompanyList(String keyword, String pageNo, String pageSize,
            OnResponseListener listener) {
        // keyword is optional and passed through Uri.encode. The pageNo and pageSize strings are
        // always appended as given, e.g. an empty keyword with "2" and "10" gives
        // ?pageNo=2&pageSize=10&.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(keyword)) {
            sb.append("keyword");
            sb.append("=");
            sb.append(Uri.encode(keyword));
            sb.append("&");
        }
        sb.append("pageNo");
        sb.append("=");
        sb.append(pageNo);
        sb.append("&");

        sb.append("pageSize");
        sb.append("=");
        sb.append(pageSize);
        sb.append("&");
        String url = "?" + sb.toString();
        LogUtils.i("url=" + DOMIN + GET_COMPANY_LIST + url);
        OkHttpManager.getInstance().get(DOMIN + GET_COMPANY_LIST + url, new ResultParser(GET_COMPANY_LIST, listener));
    }

    /**
     * 获取公司详细信息
     * 
     * @param companyId
     * @param listener
     */
    public void getCompanyDetail(String companyId, OnResponseListener listener) {
        // companyId is concatenated as given, with no encoding, so the caller must supply a value
        // that is already URL-safe.
        String url = "?";
        url += "companyId=" + companyId + "&";
        LogUtils.i("url=" + DOMIN + GET_COMPANY_DETAIL + url);
        OkHttpManager.getInstance().get(DOMIN + GET_COMPANY_DETAIL + url,
                new ResultParser(GET_COMPANY_DETAIL, listener));
    }

    /**
     * 获取公司职位列表
     * 
     * @param companyId
     * @param pageNo
     * @param pageSize
     * @param listener
     */
    public void getCompanyPositions(String companyId, String pageNo, String pageSize, OnResponseListener listener) {
        // All three parameters are always present, in a fixed order. The pieces are joined with +,
        // so a null argument appears as null in the URL.
        String url = "?";
        url += "companyId=" + companyId + "&";
        url += "pageNo=" + pageNo + "&";
        url += "pageSize=" + pageSize + "&";
        LogUtils.i("url=" + DOMIN + GET_COMPANY_POSITIONS + url);
        OkHttpManager.getInstance().get(DOMIN + GET_COMPANY_POSITIONS + url,
                new ResultParser(GET_COMPANY_POSITIONS, listener));
    }

    /**
     * 根据学号和身份证号查询学生
     * 
     * @param number
     * @param idcard
     * @param listener
     */
    public void verifyStudent(String number, String idcard, OnResponseListener listener) {
        // Both identifiers are always sent, unencoded, in the query of a GET request.
        String url = "?";
        url += "number=" + number + "&";
        url += "idcard=" + idcard + "&";
        LogUtils.i("url=" + DOMIN + VERIFY_STUDENT + url);
        OkHttpManager.getInstance().get(DOMIN + VERIFY_STUDENT + url, new ResultParser(VERIFY_STUDENT, listener));
    }

    /**
     * 获取收藏职位列表
     * 
     * @param pageNo
     * @param pageSize
     * @param listener
     */
    public void getCollectionPositionList(String pageNo, String pageSize, OnResponseListener listener) {
        // Paging only: there are no filter parameters, and both values are always sent.
        String url = "?";
        url += "pageNo=" + pageNo + "&";
        url += "pageSize=" + pageSize + "&";
        LogUtils.i("url=" + DOMIN + GET_COLLECTION_POSITION_LIST + url);
        OkHttpManager.getInstance().get(DOMIN + GET_COLLECTION_POSITION_LIST + url,
                new ResultParser(GET_COLLECTION_POSITION_LIST, listener));
    }

    /**
     * 获取作品列表
     * 
     * @param pageNo
     * @param pageSize
     * @param listener
     */
    public void getPersonalWorks(String pageNo, String pageSize, OnResponseListener listener) {
        // Same paging shape as getCollectionPositionList, aimed at the works path.
        String url = "?";
        url += "pageNo=" + pageNo + "&";
        url += "pageSize=" + pageSize + "&";
        LogUtils.i("url=" + DOMIN + GET_PERSONAL_WORKS + url);
        OkHttpManager.getInstance()
                .get(DOMIN + GET_PERSONAL_WORKS + url, new ResultParser(GET_PERSONAL_WORKS, listener));
    }

    /**
     * 获取作品详情
     * 
     * @param worksId
     * @param listener
     */
    public void getWorkDetail(String worksId, OnResponseListener listener) {
        // worksId is always placed in the query, as given.
        String url = "?";
        url += "worksId=" + worksId + "&";
        LogUtils.i("url=" + DOMIN + GET_WORK_DETAIL + url);
        OkHttpManager.getInstance().get(DOMIN + GET_WORK_DETAIL + url, new ResultParser(GET_WORK_DETAIL, listener));
    }

    /**
     * 获取履历反馈列表
     * 
     * @param status
     * @param pageNo
     * @param pageSize
     * @param listener
     */
    public void getResumeFeedbackList(String status, int pageNo, int pageSize, OnResponseListener listener) {
        // status is optional and appended raw when non-empty. The int pageNo and pageSize are
        // always sent, e.g. an empty status with 1 and 20 gives ?pageNo=1&pageSize=20&.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(status)) {
            sb.append("status");
            sb.append("=");
            sb.append(status);
            sb.append("&");
        }
        sb.append("pageNo");
        sb.append("=");
        sb.append(pageNo);
        sb.append("&");

        sb.append("pageSize");
        sb.append("=");
        sb.append(pageSize);
        sb.append("&");
        String url = "?" + sb.toString();
        LogUtils.i("url=" + DOMIN + GET_RESUME_FEEDBACK + url);
        OkHttpManager.getInstance().get(DOMIN + GET_RESUME_FEEDBACK + url,
                new ResultParser(GET_RESUME_FEEDBACK, listener));
    }

    /**
     * 获取职位类别列表
     * 
     * @param listener
     */
    public void getPostionType(OnResponseListener listener) {
        // This method and the next four each send a bare GET to DOMIN plus the path, with no query
        // string; they differ only in the path constant.
        OkHttpManager.getInstance().get(DOMIN + GET_POSITION_TYPE, new ResultParser(GET_POSITION_TYPE, listener));
    }

    /**
     * 获取积分
     * 
     * @param listener
     */
    public void getIntegral(OnResponseListener listener) {
        OkHttpManager.getInstance().get(DOMIN + GET_INTEGRAL, new ResultParser(GET_INTEGRAL, listener));
    }

    /**
     * 获取积分任务列表
     * 
     * @param listener
     */
    public void getIntegralTask(OnResponseListener listener) {
        OkHttpManager.getInstance().get(DOMIN + GET_INTEGRAL_TASK, new ResultParser(GET_INTEGRAL_TASK, listener));
    }

    /**
     * 获取个人信息
     * 
     * @param listener
     */
    public void getUserSummary(OnResponseListener listener) {
        OkHttpManager.getInstance().get(DOMIN + GET_USER_SUMMARY, new ResultParser(GET_USER_SUMMARY, listener));
    }

    /**
     * 获取个人简历
     * 
     * @param listener
     */
    public void getResume(OnResponseListener listener) {
        OkHttpManager.getInstance().get(DOMIN + GET_RESUME, new ResultParser(GET_RESUME, listener));
    }

    /**
     * 编辑个人简历
     * 
     * @param intention
     * @param skill
     * @param evaluating
     * @param listener
     */
    public void modifyResume(String intention, String skill, String evaluating, OnResponseListener listener) {
        // Each resume field is optional and dropped when empty, so a call with all three blank
        // posts an empty form.
        FormBody.Builder build = new FormBody.Builder();
        if (!TextUtils.isEmpty(intention)) {
            build.add("intention", intention);
        }
        if (!TextUtils.isEmpty(skill)) {
            build.add("skill", skill);
        }
        if (!TextUtils.isEmpty(evaluating)) {
            build.add("evaluating", evaluating);
        }
        RequestBody body = build.build();
        OkHttpManager.getInstance().post(DOMIN + MODIFY_RESUME, body, new ResultParser(MODIFY_RESUME, listener));
    }

    /**
     * 编辑个人实习经历
     * 
     * @param internshipId
     * @param beginTime
     * @param endTime
     * @param company
     * @param position
     * @param jobContent
     * @param jobPerformance
     * @param listener
     */
    public void setInternship(String internshipId, String beginTime, String endTime, String company, String position,
            String jobContent, String jobPerformance, OnResponseListener listener) {
        // internshipId and jobPerformance are sent only when non-empty. The five fields between
        // them are always added, even as empty strings.
        FormBody.Builder build = new FormBody.Builder();
        if (!TextUtils.isEmpty(internshipId)) {
            build.add("internshipId", internshipId);
        }
        build.add("beginTime", beginTime);
        build.add("endTime", endTime);
        build.add("company", company);
        build.add("position", position);
        build.add("jobContent", jobContent);
        if (!TextUtils.isEmpty(jobPerformance)) {
            build.add("jobPerformance", jobPerformance);
        }
        RequestBody body = build.build();
        OkHttpManager.getInstance().post(DOMIN + SET_INTERNSHIP, body,
                new ResultParser(SET_INTERNSHIP, listener));
    }

    /**
     * 编辑项目经历
     * 
     * @param projectId
     * @param beginTime
     * @param endTime
     * @param name
     * @param position
     * @param description
     * @param performance
     * @param listener
     */
    public void setProject(String projectId, String beginTime, String endTime, String name, String position,
            String description, String performance, OnResponseListener listener) {
        // Mirrors setInternship: projectId and performance are optional, and the five fields
        // between them are always added.
        FormBody.Builder build = new FormBody.Builder();
        if (!TextUtils.isEmpty(projectId)) {
            build.add("projectId", projectId);
        }
        build.add("beginTime", beginTime);
        build.add("endTime", endTime);
        build.add("name", name);
        build.add("position", position);
        build.add("description", description);
        if (!TextUtils.isEmpty(performance)) {
            build.add("performance", performance);
        }
        RequestBody body = build.build();
        OkHttpManager.getInstance().post(DOMIN + SET_PROJECT, body, new ResultParser(SET_PROJECT, listener));
    }

    /**
     * 绑定学生
     * 
     * @param studentId
     * @param listener
     */
    public void bindStudent(String studentId, OnResponseListener listener) {
        FormBody.Builder build = new FormBody.Builder();
        // studentId is added with no emptiness check, unlike the optional fields in the edit
        // methods above.
        build.add("studentId", studentId);
        RequestBody body = build.build();
        OkHttpManager.getInstance().post(DOMIN + BIND_STUDENT, body, new ResultParser(BIND_STUDENT, listener));
    }

    /**
     * 做任务
     * 
     * @param taskId
     * @param listener
     */
    public void doTask(String taskId, OnResponseListener listener) {
        FormBody.Builder build = new FormBody.Builder();
        // A single taskId field, always added.
        build.add("taskId", taskId);
        RequestBody body = build.build();
        OkHttpManager.getInstance().post(DOMIN + DO_TASK, body, new ResultParser(DO_TASK, listener));
    }

    /**
     * 收藏职位
     * 
     * @param jobId
     * @param listener
     */
    public void collectPosition(String jobId, OnResponseListener listener) {
        FormBody.Builder build = new FormBody.Builder();
        // Same body as deliverPosition; only the path constant tells the two requests apart.
        build.add("jobId", jobId);
        RequestBody body = build.build();
        OkHttpManager.getInstance().post(DOMIN + COLLECT_POSITION, body,
                new ResultParser(COLLECT_POSITION, listener));
    }

    /**
     * 投递简历
     * 
     * @param jobId
     * @param listener
     */
    public void deliverPosition(String jobId, OnResponseListener listener) {
        FormBody.Builder build = new FormBody.Builder();
        // A single jobId field, always added, posted to the delivery path.
        build.add("jobId", jobId);
        RequestBody body = build.build();
        OkHttpManager.getInstance().post(DOMIN + DELIVER_POSITION, body, new ResultParser(DELIVER_POSITION, listener));
    }

    /**
     * 提交意见反馈
     * 
     * @param title
     * @param context
     * @param listener
     */
    public void postFeedback(String title, String context, OnResponseListener listener) {
        FormBody.Builder build = new FormBody.Builder();
        // Both title and context are always added; the body field is named context.
        build.add("title", title);
        build.add("context", context);
        RequestBody body = build.build();
        OkHttpManager.getInstance().post(DOMIN + POST_FEEDBACK, body, new ResultParser(POST_FEEDBACK, listener));
    }

    /**
     * 删除实习经历
     * 
     * @param internshipId
     * @param listener
     */
    public void deleteInternship(String internshipId, OnResponseListener listener) {
        // Deletions go out as POST forms rather than GET queries, each carrying a single id field.
        FormBody.Builder build = new FormBody.Builder();
        build.add("internshipId", internshipId);
        RequestBody body = build.build();
        OkHttpManager.getInstance().post(DOMIN + DELETE_INTERNSHIP, body,
                new ResultParser(DELETE_INTERNSHIP, listener));
    }

    /**
     * 删除项目经历
     * 
     * @param projectId
     * @param listener
     */
    public void deleteProject(String projectId, OnResponseListener listener) {
        FormBody.Builder build = new FormBody.Builder();
        // A single projectId field, always added.
        build.add("projectId", projectId);
        RequestBody body = build.build();
        OkHttpManager.getInstance().post(DOMIN + DELETE_PROJECT, body, new ResultParser(DELETE_PROJECT, listener));
    }

    /**
     * 删除收藏职位
     * 
     * @param jobIds
     * @param listener
     */
    public void deleteCollection(String jobIds, OnResponseListener listener) {
        FormBody.Builder build = new FormBody.Builder();
        // jobIds is one form field holding whatever string the caller builds; no splitting or
        // joining of several ids happens here.
        build.add("jobIds", jobIds);
        RequestBody body = build.build();
        OkHttpManager.getInstance().post(DOMIN + DELETE_COLLECTION, body,
                new ResultParser(DELETE_COLLECTION, listener));
    }

    /**
     * 获取投递详细信息
     * 
     * @param deliverId
     * @param listener
     */
    public void getDeliverDetail(int deliverId, OnResponseListener listener) {
        // The int id is placed directly into the query, e.g. deliverId 7 gives ?deliverId=7&.
        String url = "?";
        url += "deliverId=" + deliverId + "&";
        LogUtils.i("url=" + DOMIN + GET_DELIVER_DETAIL + url);
        OkHttpManager.getInstance().get(DOMIN + GET_DELIVER_DETAIL + url,
                new ResultParser(GET_DELIVER_DETAIL, listener));
    }

    /**
     * 获取消息详细信息
     * 
     * @param id
     * @param listener
     */
    public void getNoticeDetail(int id, OnResponseListener listener) {
        // Same shape as getDeliverDetail, with the parameter named id.
        String url = "?";
        url += "id=" + id + "&";
        LogUtils.i("url=" + DOMIN + GET_NOTICE_DETAIL + url);
        OkHttpManager.getInstance().get(DOMIN + GET_NOTICE_DETAIL + url,
                new ResultParser(GET_NOTICE_DETAIL, listener));
    }

}
