/*
 * Models the response of a reply lookup: a status code, a message and a list of reply entries.
 * Each entry carries its own ids, text and time strings, plus a copy of the subject it belongs to.
 * Entries point to one another through parentReplyId, which lets a caller rebuild a thread of
 * replies and sub-replies under one subject.
 */
package com.jalbedor.snmi_sugg.bean;

import java.io.Serializable;
import java.util.List;

public class ReplyListResult implements Serializable {
    private int Code;

    /**
     * Null until set, so a caller should test for null as well as for an empty list before
     * iterating.
     */
    private List<ReplyItem> Detail;

    private String Msg;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public List<ReplyItem> getDetail() {
        return Detail;
    }

    public void setDetail(List<ReplyItem> Detail) {
        this.Detail = Detail;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    /**
     * Non-static inner class: each instance keeps a reference to an enclosing ReplyListResult, so
     * direct construction needs an outer instance, as in result.new ReplyItem().
     */
    public class ReplyItem {
        /**
         * Holds the replyId of the reply this one answers, which ties sub-replies to their parent
         * within the same subjectId.
         */
        private String parentReplyId;//父回复id
        private String replyContent;//回复内容
        private String replyDT;//回复时间
        private String replyId;//回复id
        private String subjectContent;//标题内容
        private String subjectDT;//标题时间
        private String subjectId;//标题id
        private String sysUserId;//用户id //回复的人id

        public String getParentReplyId() {
            return parentReplyId;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public String getReplyDT() {
            return replyDT;
        }

        public String getReplyId() {
            return replyId;
        }

        public String getSubjectContent() {
            return subjectContent;
        }

        public String getSubjectDT() {
            return subjectDT;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public String getSysUserId() {
            return sysUserId;
        }

        public void setParentReplyId(String parentReplyId) {
            this.parentReplyId = parentReplyId;
        }

        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }

        public void setReplyDT(String replyDT) {
            this.replyDT = replyDT;
        }

        public void setReplyId(String replyId) {
            this.replyId = replyId;
        }

        public void setSubjectContent(String subjectContent) {
            this.subjectContent = subjectContent;
        }

        public void setSubjectDT(String subjectDT) {
            this.subjectDT = subjectDT;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public void setSysUserId(String sysUserId) {
            this.sysUserId = sysUserId;
        }
    }
}
