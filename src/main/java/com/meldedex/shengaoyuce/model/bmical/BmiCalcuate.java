/*
 * Turns height, weight, sex and age into a BMI, an ideal-weight text and a body fat percentage,
 * with each level paired with a color resource. The constructor stores the four inputs and calls
 * calculate at once, so every getter returns derived values as soon as the object exists.
 * calculate fills the BMI fields first because the body fat formula reads bmi.
 */
package com.meldedex.shengaoyuce.model.bmical;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.fragment.bmical.BmiCalcuateFragment;
import com.meldedex.shengaoyuce.utils.MyUtil;

/**
 * BMI计算模型类
 */
public class BmiCalcuate {
    //身高
    private Float height;

    //体重
    private Float weight;

    //性别
    private Integer sex;

    //年龄
    private Integer age;

    //以下是4个计算后的结果
    //体质指数BMI
    private Float bmi;

    //体质指数BMI等级
    private int bmiColor;
    private String bmiLevel;

    //理想体重
    private String idealWeight;

    //体脂
    private Float bodyFat;
    /**
     * bodyFatColor, like bmiColor, holds an R.color resource id, not a resolved color value.
     */
    private int bodyFatColor;
    private String bodyFatLevel;


    /**
     * All four arguments must be non-null; calculate unboxes them and would throw
     * NullPointerException.
     */
    public BmiCalcuate(Float height, Float weight, Integer sex, Integer age) {

        this.height = height;
        this.weight = weight;
        this.sex = sex;
        this.age = age;
        calculate();
    }

    /**
     * Height is divided by 100, so it is taken in centimeters: 170 cm and 65 kg give 65 / 2.89 ≈
     * 22.49 before MyUtil.roundFloat, which falls in the 18.5 to 24 band. If bmi ends up NaN, no
     * band matches and bmiLevel and bmiColor are left unchanged.
     */
    public void calculate(){
        //计算体质指数BMI，计算公式：体重（kg）/身高（m）的平方
        bmi = MyUtil.roundFloat(weight / ((height/100) * (height/100)));
        //0-18.4 体重过轻
        if (bmi < 18.5f)
        {
            // The bands are half-open and adjoin one another, so every non-NaN bmi lands in
            // exactly one of the six.
            bmiLevel = "体重过轻";
            bmiColor = R.color.color_level6_1;
        }
        //18.5-23.9	正常范围
        else if (bmi >= 18.5f && bmi < 24f)
        {
            bmiLevel = "体重正常";
            bmiColor = R.color.color_level6_2;
        }
        //24-27.9 体重过重
        else if (bmi >= 24f && bmi < 28f)
        {
            bmiLevel = "体重过重";
            bmiColor = R.color.color_level6_3;
        }
        //28-29.9 轻度肥胖
        else if (bmi >= 28f && bmi < 30f)
        {
            bmiLevel = "轻度肥胖";
            bmiColor = R.color.color_level6_4;
        }
        //30-34.9 中度肥胖
        else if (bmi >= 30f && bmi < 35f)
        {
            bmiLevel = "中度肥胖";
            bmiColor = R.color.color_level6_5;
        }
        //≥35 重度肥胖
        else if (bmi >= 35f)
        {
            bmiLevel = "重度肥胖";
            bmiColor = R.color.color_level6_6;
        }
        //计算理想体重  标准体重参数 不满5则为暂无
        float rate;
        // Sex values that do not match BmiCalcuateFragment.maleIndex take the female constants 0.6
        // and 70.
        float idealWeightParam;
        if (sex == BmiCalcuateFragment.maleIndex){
            rate = 0.7f;
            idealWeightParam = 80f;
        }
        else{
            rate = 0.6f;
            idealWeightParam = 70f;
        }
        // For 170 cm: male (170 - 80) × 0.7 = 63, female (170 - 70) × 0.6 = 60.
        float tempIdealWeight = (height - idealWeightParam) * rate;
        // Results under 5 kg become the no-value text, which happens below about 87.1 cm for males
        // and 78.3 cm for females.
        if (tempIdealWeight < 5)
        {
            idealWeight = "暂无";
        }
        else
        {
            //理想体重=(身高-80)×0.7（男）或(身高-70)×0.6（女）
            idealWeight = MyUtil.floatToString(tempIdealWeight) + "(kg)";
        }
        //计算体脂率,计算公式：1.2×BMI＋0.23×年龄－5.4－10.8×性别,性别男性为1，女性为0
        Integer sexValue = 0;
        // sexValue is 1 only for maleIndex, so the 10.8 term lowers only male results.
        if (sex == BmiCalcuateFragment.maleIndex){
            sexValue = 1;
        }
        // Uses the already rounded bmi: for a 30-year-old male at bmi 22.5, 27 + 6.9 − 5.4 − 10.8
        // = 17.7, inside the normal band for ages 39 and under.
        bodyFat = MyUtil.roundFloat(1.2f*bmi+0.23f*age-5.4f-10.8f*sexValue);

        //体脂率正常范围 男：≤39岁11-22%，40-59岁12-23%，≥60岁14-25%
        //　　　　　　　 女：≤39岁21-35%，40-59岁22-36%，≥60岁23-37%
        if (sex == BmiCalcuateFragment.maleIndex){
            // The age bands cover every int (39 and below, 40 to 59, 60 and up), and each one
            // splits bodyFat into four adjoining bands that use the same four colors.
            if (age <= 39)
            {
                if (bodyFat < 11){
                    bodyFatLevel = "偏瘦";
                    bodyFatColor = R.color.color_level4_1;
                }
                else if (bodyFat >= 11 && bodyFat <22){
                    bodyFatLevel = "正常";
                    bodyFatColor = R.color.color_level4_2;
                }
                else if (bodyFat >= 22 && bodyFat <27){
                    bodyFatLevel = "超重";
                    bodyFatColor = R.color.color_level4_3;
                }
                else if (bodyFat >= 27){
                    bodyFatLevel = "肥胖";
                    bodyFatColor = R.color.color_level4_4;
                }
            }
            else if (age >= 40 && age <= 59)
            {
                if (bodyFat < 12){
                    bodyFatLevel = "偏瘦";
                    bodyFatColor = R.color.color_level4_1;
                }
                else if (bodyFat >= 12 && bodyFat <23){
                    bodyFatLevel = "正常";
                    bodyFatColor = R.color.color_level4_2;
                }
                else if (bodyFat >= 23 && bodyFat <28){
                    bodyFatLevel = "超重";
                    bodyFatColor = R.color.color_level4_3;
                }
                else if (bodyFat >= 28){
                    bodyFatLevel = "肥胖";
                    bodyFatColor = R.color.color_level4_4;
                }
            }
            else if (age >= 60)
            {

                // The thresholds here are 14, 25 and 30, each above the matching values for
                // younger males.
                if (bodyFat < 14){
                    bodyFatLevel = "偏瘦";
                    bodyFatColor = R.color.color_level4_1;
                }
                else if (bodyFat >= 14 && bodyFat <25){
                    bodyFatLevel = "正常";
                    bodyFatColor = R.color.color_level4_2;
                }
                else if (bodyFat >= 25 && bodyFat <30){
                    bodyFatLevel = "超重";
                    bodyFatColor = R.color.color_level4_3;
                }
                else if (bodyFat >= 30){
                    bodyFatLevel = "肥胖";
                    bodyFatColor = R.color.color_level4_4;
                }
            }

        }
        else{
            // Female thresholds sit higher: 21, 35 and 40 for ages 39 and under, one higher in
            // each band at 40 to 59 and two higher at 60 and up.
            if (age <= 39)
            {
                if (bodyFat < 21){
                    bodyFatLevel = "偏瘦";
                    bodyFatColor = R.color.color_level4_1;
                }
                else if (bodyFat >= 21 && bodyFat <35){
                    bodyFatLevel = "正常";
                    bodyFatColor = R.color.color_level4_2;
                }
                else if (bodyFat >= 35 && bodyFat <40){
                    bodyFatLevel = "超重";
                    bodyFatColor = R.color.color_level4_3;
                }
                else if (bodyFat >= 40){
                    bodyFatLevel = "肥胖";
                    bodyFatColor = R.color.color_level4_4;
                }
            }
            else if (age >= 40 && age <=59)
            {

                if (bodyFat < 22){
                    bodyFatLevel = "偏瘦";
                    bodyFatColor = R.color.color_level4_1;
                }
                else if (bodyFat >= 22 && bodyFat <36){
                    bodyFatLevel = "正常";
                    bodyFatColor = R.color.color_level4_2;
                }
                else if (bodyFat >= 36 && bodyFat <41){
                    bodyFatLevel = "超重";
                    bodyFatColor = R.color.color_level4_3;
                }
                else if (bodyFat >= 41){
                    bodyFatLevel = "肥胖";
                    bodyFatColor = R.color.color_level4_4;
                }

            }
            else if (age >= 60)
            {
                if (bodyFat < 23){
                    bodyFatLevel = "偏瘦";
                    bodyFatColor = R.color.color_level4_1;
                }
                else if (bodyFat >= 23 && bodyFat <37){
                    bodyFatLevel = "正常";
                    bodyFatColor = R.color.color_level4_2;
                }
                else if (bodyFat >= 37 && bodyFat <42){
                    bodyFatLevel = "超重";
                    bodyFatColor = R.color.color_level4_3;
                }
                else if (bodyFat >= 42){
                    bodyFatLevel = "肥胖";
                    bodyFatColor = R.color.color_level4_4;
                }
            }


        }
    }

    /**
     * Returns the value already passed through MyUtil.roundFloat, the same value the body fat
     * formula used.
     */
    public Float getBmi() {
        return bmi;
    }

    public int getBmiColor() {
        return bmiColor;
    }

    public String getBmiLevel() {
        return bmiLevel;
    }

    /**
     * Returns either the no-value text or the formatted weight followed by a "(kg)" suffix.
     */
    public String getIdealWeight() {
        return idealWeight;
    }

    public Float getBodyFat() {
        return bodyFat;
    }

    public int getBodyFatColor() {
        return bodyFatColor;
    }

    public String getBodyFatLevel() {
        // Stays null if bodyFat is NaN, since no comparison then succeeds.
        return bodyFatLevel;
    }
}
