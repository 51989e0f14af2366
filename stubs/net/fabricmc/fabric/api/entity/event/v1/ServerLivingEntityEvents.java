// Stand-in for Fabric API's ServerLivingEntityEvents.ALLOW_DEATH.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;

public interface ServerLivingEntityEvents {
    Event<ServerLivingEntityEvents> ALLOW_DEATH = new Event<>();

    /**
     * Fabric passes LivingEntity and DamageSource, not Object.
     */
    boolean allowDeath(Object entity, Object damageSource, float damageAmount);
}
