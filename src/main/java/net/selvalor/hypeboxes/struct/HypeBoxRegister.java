/*
 * Keeps the loaded hypeboxes in a concurrent map keyed by id, which HypeBoxManager fills through
 * register and empties through removeHypebox or clearHypeboxMap. Lookups, listings and random
 * selection all read that one map; registering an id that already exists replaces the earlier box.
 */
package net.selvalor.hypeboxes.struct;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import net.selvalor.hypeboxes.HypeboxesPlugin;

import org.apache.commons.lang.Validate;

public class HypeBoxRegister {
	
    private final HypeboxesPlugin plugin;
    private final Map<String, HypeBox> lootboxes = Maps.newConcurrentMap();

    public HypeBoxRegister(final HypeboxesPlugin instance) {
        this.plugin = instance;
    }    
    
    public Map<String, HypeBox> getSortedHypeboxes() {
    	return this.sort(this.lootboxes); 
    }
    
    /**
     * Returns a new ordered copy sorted ascending by id: keys b, a, c sort to a, b, c, reverse to
     * c, b, a, and the backward loop inserts them as a, b, c.
     */
    public Map<String, HypeBox> sort(Map<String, HypeBox> map){     
    	
        List<Entry<String, HypeBox>> list = new ArrayList<>(map.entrySet());
        
        list.sort(Entry.comparingByKey());

        Collections.reverse(list);

        Map<String, HypeBox> result = new LinkedHashMap<>();
        
        for (int i = list.size() - 1; i >= 0; i--) {
            Entry<String, HypeBox> entry = list.get(i);
            result.put(entry.getKey(), entry.getValue());
        }
        
        return result;
    }
    
    public void register(HypeBox lootbox) {
        try {
            this.lootboxes.put(lootbox.getId(), lootbox);
            this.plugin.getLogger().info("Successfully registered hypebox: " + lootbox.getId());
        } catch (final Exception ex) {
            System.err.println("&8(&c!&8) Failed to register hypebox, " + lootbox.getId());
        }
    }
    
    public boolean isHypebox(String id) {
        return getHypebox(id) != null;
    }
    
    /**
     * Validate throws IllegalArgumentException for a null or empty id instead of returning null;
     * an unknown id returns null.
     */
    public HypeBox getHypebox(String id) {
    	
        Validate.notNull(id);
        Validate.notEmpty(id);
        
        return this.lootboxes.get(id);
    }
    
    public void clearHypeboxMap() {
        this.lootboxes.clear();
    }
    
    public void removeHypebox(String id) {
        this.lootboxes.remove(id);
    }
    
    /**
     * A read-only view, so it follows later registrations rather than being a snapshot, unlike
     * getHypeboxesAsList.
     */
    public Collection<HypeBox> getHypeboxObjects() {
        return Collections.unmodifiableCollection(this.lootboxes.values());
    }
    
    public List<HypeBox> getHypeboxesAsList() {
        return new ArrayList<>(this.lootboxes.values());
    }
    
    public List<String> getHypeboxesAsIDs() {
        return this.getHypeboxesAsList().stream().map(HypeBox::getId).collect(Collectors.toList());
    }
    
    /**
     * Uniform random pick from a copy of the collection; null when it is empty.
     */
    public HypeBox select(final Collection<HypeBox> lootboxCollection) {
        return lootboxCollection.size() > 0 ? ImmutableList.copyOf(lootboxCollection).get(ThreadLocalRandom.current().nextInt(lootboxCollection.size())) : null;
    }    
    
    /**
     * The live map itself, so changes made through it affect the register directly.
     */
    public Map<String, HypeBox> getLootboxes() {
        return this.lootboxes;
    }    
}
