/*
 * Holds one health sample (source device, type code, value, value kind, location, time, accuracy,
 * delivery status and an instant flag) and carries it across processes as a Parcelable.
 * writeToParcel and the Parcel constructor handle the fields in one fixed order, so both sides
 * must agree on that layout. toString builds a readable line and uses formatTimestamp for the
 * time.
 */
package com.tencent.tws.api.healthkit;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;

public class Health implements Parcelable  {

    public String deviceid = "";        //设备编号

    public int healthType = 0;              //健康数据类型: 19 = 步数, 21 = 心率

    /**
     * Has a setter but no getter. It travels in the parcel and appears in toString.
     */
    int motionType = 0;

    /*
     * 如果 healthType 为心率,则value表述心率的值(次/每分钟)
     * 如果 healthType 为步数,则值代表的是步数
     */
    public int value = 0;

    /**
     * rateValueType表述的是值的类型
     */
    public int rateValueType = 0;

    /**
     * Starts as a zero/zero location, so toString and writeToParcel have a non-null object unless
     * setLocation passes null.
     */
    TwsLocation location = new TwsLocation(0L, 0L);  //经纬度

    public long timestamp = 0L;

    /**
     * -1 is the default for any sample whose accuracy was never set.
     */
    private int accuracy = -1;             //所获数据精确度

    private int deliveryStatus = -1;

    private boolean instant = false;

    public Health(){

    }

    /**
     * Rebuilds a sample from a parcel laid out by writeToParcel. Only the field initialisers run
     * before the read, and the read overwrites every field.
     */
    public Health(Parcel parcel){
        readFromParcel(parcel);
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setHealthType(int healthType) {
        this.healthType = healthType;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setRateValueType(int rateValueType) {
        this.rateValueType = rateValueType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public void setMotionType(int motionType) {
        this.motionType = motionType;
    }

    public void setLocation(TwsLocation location) {
        this.location = location;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public void setInstant(boolean instant) {
        this.instant = instant;
    }

    /**
     * The read order must match writeToParcel exactly: string, five ints with the parcelable and
     * the long between them, a byte, then two ints. Swapping any pair would shift every later
     * value.
     */
    private void readFromParcel(Parcel source){
        deviceid = source.readString();
        healthType = source.readInt();
        motionType = source.readInt();
        value = source.readInt();
        location = source.readParcelable(TwsLocation.class.getClassLoader());
        timestamp = source.readLong();
        accuracy = source.readInt();
        // The boolean travels as one byte. Any non-zero byte reads back as true.
        instant = (source.readByte() != 0);
        deliveryStatus = source.readInt();
        rateValueType = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceid);
        dest.writeInt(healthType);
        dest.writeInt(motionType);
        dest.writeInt(value);
        // The location is written with its class name so readParcelable can find its creator. The
        // read side passes TwsLocation's class loader for that lookup.
        dest.writeParcelable(location,flags);
        dest.writeLong(timestamp);
        dest.writeInt(accuracy);
        dest.writeByte((byte) (instant ? 1 : 0));
        dest.writeInt(deliveryStatus);
        dest.writeInt(rateValueType);

    }

    /**
     * Only codes 19 and 21 get a name. Any other code leaves the brackets empty, for example
     * "healthType = 5()".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        String healthTypeName = "";
        if(healthType == 19){
            healthTypeName = "step_counter";
        }else if(healthType == 21){
            healthTypeName = "heart_rate";
        }
        sb.append("deviceid = " + deviceid)
                .append(",healthType = " + healthType)
                .append("(" + healthTypeName + ")")
                .append(",motionType = " + motionType)
                .append(",value = " + value)
                .append(",rateValueType = " + rateValueType)
                .append(",accuracy = " + accuracy)
                .append(",location = " + location)
                .append(",timestamp = " + timestamp + "(" + formatTimestamp(timestamp) + ")")
                .append(",deliverystatus = " + deliveryStatus);
        return sb.toString();
    }

    /**
     * Treats the value as epoch milliseconds and formats it in the JVM's default time zone, since
     * DateFormat.format accepts a Number as a millisecond time. A new formatter is made on each
     * call because SimpleDateFormat is not thread-safe.
     */
    public static String formatTimestamp(long timestamp){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(timestamp);
    }

    /**
     * Android's Parcel looks up this static field to turn parcel data back into Health objects.
     */
    public static final Parcelable.Creator<Health> CREATOR = new HealthCreator();
}
