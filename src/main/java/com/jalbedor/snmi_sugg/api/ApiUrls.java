/*
 * Forms every chat endpoint by appending a fixed path to one shared host: device registration,
 * topic lookup, subject listing and posting, and reply listing and posting.
 */
package com.jalbedor.snmi_sugg.api;

import com.jalbedor.lib.ads.ServerUrls;

public class ApiUrls {
    /**
     * Paths are appended with no separator, so this host value must end in a slash.
     */
    public static final String baseUrl = ServerUrls.csHost;

    public static final String deviceRegistUrl = baseUrl + "user/DeviceRegist";
    public static final String topicByPkgNameUrl = baseUrl + "chat/GetTopicByPkgName";
    public static final String subjectByTokenUrl = baseUrl + "chat/GetSubjectByToken";
    public static final String insertSubjectUrl = baseUrl + "chat/InsertSubject";

    // 子回复 和回复相关
    public static final String replyBySubjectIdUrl = baseUrl + "chat/GetReplyBySubjectId";
    public static final String insertReplyUrl = baseUrl + "chat/InsertReply";
}
