/*
 * Builds the binary ObjectBox model for the WorldTime and AlarmClockHistoryBean entities and
 * returns a BoxStoreBuilder that carries it along with both entity metadata classes. getModel
 * records the last used entity, index and relation ids, adds each entity with its properties, and
 * serializes the result. builder is the only public entry point, and callers still have to finish
 * building the store from it.
 */
package com.fendalin.bean;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
    private static byte[] getModel(){
        ModelBuilder modelBuilder = new ModelBuilder();


        // The entity id 2 and its long value repeat the WorldTime id declared below, the higher of
        // the two entity ids. The zero index and relation ids mean neither entity declares an
        // index or a relation.
        modelBuilder.lastEntityId(2, 78360618382591181L);

        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);


        buildEntityWorldTime(modelBuilder);
        buildEntityAlarmClockHistoryBean(modelBuilder);

        return modelBuilder.build();
    }
    
    private static void buildEntityWorldTime(ModelBuilder modelBuilder){
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("WorldTime");
        entityBuilder.id(2, 78360618382591181L).lastPropertyId(6, 7830901640097722912L);

            
        entityBuilder.flags(1);
       
        // Each property id here must equal the id in WorldTime_ for the same name; for example,
        // select is 6 in both.
        entityBuilder.property("id", 6).id(1, 2862559772283575382L).flags(1);
        entityBuilder.property("time", 9).id(2, 6619325788789214165L);
        entityBuilder.property("city", 9).id(3, 1093358793609023921L);
        entityBuilder.property("country", 9).id(4, 8283574085071121959L);
        entityBuilder.property("pinyin", 9).id(5, 2622799690580680462L);
        entityBuilder.property("select", 1).id(6, 7830901640097722912L).flags(4);
      
        entityBuilder.entityDone();
    }
    
    private static void buildEntityAlarmClockHistoryBean(ModelBuilder modelBuilder){
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("AlarmClockHistoryBean");
        entityBuilder.id(1, 7814452792332270503L).lastPropertyId(4, 1696416914065275677L);

            
        entityBuilder.flags(1);
       
        entityBuilder.property("id", 6).id(1, 8879596956259391817L).flags(1);
        entityBuilder.property("clockId", 6).id(2, 308088495912848920L).flags(4);
        entityBuilder.property("clockName", 9).id(3, 7865949617060110015L);
        entityBuilder.property("time", 10).id(4, 1696416914065275677L);
      
        entityBuilder.entityDone();
    }
    

    public static BoxStoreBuilder builder() {
        // 一个库里包含的所有实体类。
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(WorldTime_.__INSTANCE);
        builder.entity(AlarmClockHistoryBean_.__INSTANCE);
        return builder;
    }
}
