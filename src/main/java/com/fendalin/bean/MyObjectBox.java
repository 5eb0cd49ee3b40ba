package com.fendalin.bean;

import io.objectbox.OooO0o;
import io.objectbox.OooOOO0;

/**
 * Builds the database model for both entities; entity and property ids here must match the ids in
 * WorldTime_ and AlarmClockHistoryBean_.
 */
public class MyObjectBox {
    private static byte[] getModel(){
        OooOOO0 modelBuilder = new OooOOO0();


        // Last entity id is 2, the highest one given below (WorldTime).
        modelBuilder.OooO0Oo(2, 78360618382591181L);

        modelBuilder.OooO0o0(0, 0L);
        modelBuilder.OooO0o(0, 0L);


        // Both entities are added to the model before it is serialized to bytes.
        buildEntityWorldTime(modelBuilder);
        buildEntityAlarmClockHistoryBean(modelBuilder);

        return modelBuilder.OooO00o();
    }
    
    private static void buildEntityWorldTime(OooOOO0 modelBuilder){
        OooOOO0.OooO00o_2 entityBuilder = modelBuilder.OooO0OO("WorldTime");
        // Entity id 2 with its uid; the last property id is 6, matching the select property added
        // last.
        entityBuilder.OooO0o0(2, 78360618382591181L).OooO0o(6, 7830901640097722912L);

            
        entityBuilder.OooO0Oo(1);
       
        // Property ids 1 to 6 here must line up with the ids used in WorldTime_.
        entityBuilder.OooO0oO("id", 6).OooO0Oo(1, 2862559772283575382L).OooO0OO(1);
        entityBuilder.OooO0oO("time", 9).OooO0Oo(2, 6619325788789214165L);
        entityBuilder.OooO0oO("city", 9).OooO0Oo(3, 1093358793609023921L);
        entityBuilder.OooO0oO("country", 9).OooO0Oo(4, 8283574085071121959L);
        entityBuilder.OooO0oO("pinyin", 9).OooO0Oo(5, 2622799690580680462L);
        // The trailing flag sets column options for the boolean select column.
        entityBuilder.OooO0oO("select", 1).OooO0Oo(6, 7830901640097722912L).OooO0OO(4);
      
        entityBuilder.OooO0OO();
    }
    
    private static void buildEntityAlarmClockHistoryBean(OooOOO0 modelBuilder){
        OooOOO0.OooO00o_2 entityBuilder = modelBuilder.OooO0OO("AlarmClockHistoryBean");
        // Entity id 1; the last property id 4 is the time property below.
        entityBuilder.OooO0o0(1, 7814452792332270503L).OooO0o(4, 1696416914065275677L);

            
        entityBuilder.OooO0Oo(1);
       
        entityBuilder.OooO0oO("id", 6).OooO0Oo(1, 8879596956259391817L).OooO0OO(1);
        entityBuilder.OooO0oO("clockId", 6).OooO0Oo(2, 308088495912848920L).OooO0OO(4);
        entityBuilder.OooO0oO("clockName", 9).OooO0Oo(3, 7865949617060110015L);
        // Type 10 is used for the Date column, unlike 9 for the string columns.
        entityBuilder.OooO0oO("time", 10).OooO0Oo(4, 1696416914065275677L);
      
        entityBuilder.OooO0OO();
    }
    

    /**
     * Creates the store builder from the serialized model and registers every entity's meta
     * instance.
     */
    public static OooO0o builder() {
        // 一个库里包含的所有实体类。
        OooO0o builder = new OooO0o(getModel());
        builder.OooO0o(WorldTime_.__INSTANCE);
        builder.OooO0o(AlarmClockHistoryBean_.__INSTANCE);
        return builder;
    }
}
