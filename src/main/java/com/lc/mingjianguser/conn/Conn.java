package com.lc.mingjianguser.conn;

public interface Conn {
    String SERVICE = "https://server.example/index/";
    String SERVICE_IMG = "https://server.example/";

    String Login = "login/index";//登录密码
    String REGISTER = "login/register";//注册
    String SENDMSG = "login/sendmsg";//发送验证码
    String FORGET = "login/forget";//忘记密码
    String LOGIN_OBTAIN = "login/obtain";//免密登录
    String BIND = "login/bind";//注册或绑定手机号

    String PHONE_INDEX = "phone/index";//修改用户手机号

    String USER_INFO = "user_info/index";//用户首页,个人信息修改
    String USER_INFO_LINK = "user_info/link";//获取用户个人信息
    String ADDRESS = "user_info/address";//地址列表
    String ADD_ADDRESS = "user_info/add_address";//添加地址
    String UPDATE_ADDRESS = "user_info/update_address";//修改地址
    String DELETE_ADDRESS = "user_info/delete_address";//删除地址
    String FEEDBACK = "user_info/feedback";//意见反馈
    String FEEDBACK_CATE = "user_info/feedback_cate";//意见反馈类型
    String COLLECTION = "user_info/collection";//我要用人
    String DELETE_COLLECTION = "user_info/delete_collection";//删除我要用人
    String SHUOMING_USER = "user_info/shuoming_user";//用户认证说明
    String UPDATE_HEADURL = "user_info/update_headurl";//修改头像
    String UPDATE_NAME = "user_info/update_name";//修改昵称
    String UPDATE_MOBILE = "user_info/update_mobile";//修改手机
    String UPDATE_PASSWORD = "user_info/update_password";//修改密码
    String USER_DEL = "user_info/user_del";//删除用户

    String UPDATE_POSITION = "index/update_position";//修改用户位置
    String INDEX = "index/index";//员工列表
    String MESSAGE = "index/message";//首页滚动信息
    String SEARCH = "index/search";//搜索
    String HISTORY_SEARCH = "index/history_search";//历史记录
    String DEL_SEARCH = "index/del_search";//删除历史记录
    String RELEASE_DATA = "index/release_data";//获取发布订单需要数据
    String RELEASE_SUB = "index/release_sub";//发布订单
    String DEL_POSITION = "index/del_position";//删除工种
    String INDEX_TRUENAME = "index/truename";//实名认证信息
    String UPLOAD_PICURL = "index/upload_picurl";//修改实名认证图片
    String INDEX_HOU_JIA = "index/hou_jia";//上岗与收藏
    String EMPLOYEE_LIST = "index/employee_list";//员工列表
    String COLLECT_EMPLOYEE = "index/collect_employee";//收藏员工
    String TUI_EMPLOYEE = "index/tui_employee";//解除员工收藏
    String EMPLOYEE = "user_info/employee";//员工信息
    String CUN = "index/cun";//存储用户推送ID,并判断是否有审为员工未完成订单,以及城市名获取城市ID
    String UPLODE = "index/uploads";//上传图片
    String COM_SUB = "index/com_sub";//提交企业认证
    String PER_SUB = "index/per_sub";//提交个人认证
    String PER_CERTIFICATION = "index/per_certification";//个人认证信息
    String ORDER = "index/order";//订单列表
    String ORDER_DETAIL = "index/order_detail";//订单详情
    String QUXIAO = "index/quxiao";//取消订单
    String COM_CERTIFICATION = "index/com_certification";//企业认证信息
    String RELEASE_WEB = "index/release_web";//招聘说明
    String FINISH = "index/finish";//完成订单
    String USER_WEB = "index/user_web";//用户协议
    String STARTWORK = "index/startwork";//上岗完成记录
    String USER_YINSI = "index/user_yinsi";//隐私协议


    String ALIPAY_GETORDERSTRING = "alipay/getOrderString";//支付宝

    String EVA = "index/eva";//评价

    String WX_PAY_POST = "wxpay/wxpaypost";//微信

    String ZFB_NOTIFYURL = "";//支付宝回调

    String WX_NOTIFYURL = "";//微信回调
}
