/*
 * Builds and starts androidx SpringAnimations over a fresh FloatValueHolder from a damping ratio,
 * a stiffness and a target position.
 */
package com.oplus.vfxsdk.common;

import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

/**
 * SpringFactory - 通用弹簧辅助方法
 */
public abstract class SpringFactory {
    public static final SpringAnimation createSpring(float damping, float stiffness, float finalPosition) {
        SpringAnimation spring = new SpringAnimation(new FloatValueHolder());
        // The 100 passed here is replaced by setFinalPosition below, so the caller's finalPosition
        // decides the target.
        SpringForce springForce = new SpringForce(100.0f);
        springForce.setDampingRatio(damping);
        springForce.setStiffness(stiffness);
        springForce.setFinalPosition(finalPosition);
        spring.setStartVelocity(0.0f);
        spring.setSpring(springForce);
        // Started before return, so the caller receives a running animation that begins at zero
        // velocity.
        spring.start();
        return spring;
    }
}
