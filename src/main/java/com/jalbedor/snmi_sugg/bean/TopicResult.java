/*
 * Models the response of a topic lookup: a status code, a message and a single topic entry rather
 * than a list. The entry has the same shape as SubjectListResult's item, with channel, subject and
 * topic fields, but it holds both time fields as java.util.Date objects.
 */
package com.jalbedor.snmi_sugg.bean;

import java.io.Serializable;
import java.util.Date;

public class TopicResult implements Serializable {
    private int Code;

    /**
     * A single object, so an empty result shows up as null rather than as an empty list.
     */
    private TopicItem Detail;

    private String Msg;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public TopicItem getDetail() {
        return Detail;
    }

    public void setDetail(TopicItem Detail) {
        this.Detail = Detail;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    /**
     * Non-static inner class, so every instance keeps a reference to its enclosing TopicResult and
     * needs one to be constructed.
     */
    public class TopicItem {
        private String channelId;//渠道编号
        private String subjectContent;//提问内容
        /**
         * The getter and setter hand out and store this Date by reference, so changing the
         * returned object also changes the item; the same holds for topicDT.
         */
        private Date subjectDT;//提问时间
        private String subjectId;//提问流水号
        private String sysUserId;//用户编号

        private Date topicDT;
        private String topicDescription;
        private String topicId;
        private String topicName;

        public String getChannelId() {
            return channelId;
        }

        public String getSubjectContent() {
            return subjectContent;
        }

        public Date getSubjectDT() {
            return subjectDT;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public String getSysUserId() {
            return sysUserId;
        }

        public Date getTopicDT() {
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

        public void setSubjectDT(Date subjectDT) {
            this.subjectDT = subjectDT;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public void setSysUserId(String sysUserId) {
            this.sysUserId = sysUserId;
        }

        public void setTopicDT(Date topicDT) {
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
