/*
 * Models the response of a subject lookup: a status code, a message and a list of subject entries.
 * Each entry joins the subject's own fields (id, user, channel, text and time) with the fields of
 * the topic it belongs to, all kept as plain strings.
 */
package com.jalbedor.snmi_sugg.bean;

import java.io.Serializable;
import java.util.List;

public class SubjectListResult implements Serializable {
    private int Code;

    /**
     * Null until set, so a caller should test for null as well as for emptiness before iterating.
     */
    private List<SubjectItem> Detail;

    private String Msg;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public List<SubjectItem> getDetail() {
        return Detail;
    }

    public void setDetail(List<SubjectItem> Detail) {
        this.Detail = Detail;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    /**
     * Non-static inner class: each instance keeps a reference to an enclosing SubjectListResult,
     * so direct construction needs an outer instance, as in result.new SubjectItem().
     */
    public class SubjectItem {
        private String channelId;//渠道编号
        private String subjectContent;//提问内容
        /**
         * Time is held as unparsed text here, whereas TopicResult stores the same field as a Date,
         * so the two cannot be compared without conversion.
         */
        private String subjectDT;//提问时间
        private String subjectId;//提问流水号
        private String sysUserId;//用户编号

        /**
         * The topic fields travel in the same item as the subject fields, so subjects from
         * different topics in one list can be told apart by topicId.
         */
        private String topicDT;
        private String topicDescription;
        private String topicId;
        private String topicName;

        public String getChannelId() {
            return channelId;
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

        public String getTopicDT() {
            return topicDT;
        }

        public String getTopicDescription() {
            return topicDescription;
        }

        public String getTopicId() {
            return topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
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

        public void setTopicDT(String topicDT) {
            this.topicDT = topicDT;
        }

        public void setTopicDescription(String topicDescription) {
            this.topicDescription = topicDescription;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }
    }
}
