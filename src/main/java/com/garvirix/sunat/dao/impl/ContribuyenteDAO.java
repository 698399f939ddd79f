/*
 * JPA repository for sunat_contribuyentes, keyed by num_ruc and using one injected EntityManager.
 * getByRuc returns the first match or null, logging at debug level only when a Logger is passed.
 * The list save upserts every row in one native INSERT ... ON CONFLICT statement, and the single
 * save uses persist. Both remove methods issue one native DELETE per RUC inside a single
 * transaction.
 */
package com.garvirix.sunat.dao.impl;

import com.garvirix.sunat.dao.IContribuyenteDAO;
import com.garvirix.sunat.entity.Contribuyente;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.springframework.stereotype.Repository;

@Repository
public class ContribuyenteDAO implements IContribuyenteDAO {

    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public Contribuyente getByRuc(Logger logger,String ruc) {
    	// logger may be null, in which case both debug messages are skipped; isDebugEnabled avoids
    	// building the string when debug is off.
    	if (logger != null) {if (logger.isDebugEnabled()) {logger.debug(new StringBuilder("Consultando contribuyente [").append(ruc).append("]").toString());}}
        Contribuyente contribuyente = null;

        @SuppressWarnings("unchecked")
		List<Contribuyente> list = entityManager.createQuery("SELECT c FROM Contribuyente c WHERE num_ruc=:ruc")
                .setParameter("ruc", ruc).getResultList();

        // With several rows for the RUC the first returned wins. No rows gives null, not an
        // exception.
        if(!list.isEmpty()) {
        	contribuyente = list.get(0);
        } else if (logger != null) {if (logger.isDebugEnabled()) {logger.debug(new StringBuilder("Contribuyente [").append(ruc).append("] no existe").toString());}}
        return contribuyente;
    }

    /**
     * The list must not be null, since isEmpty is called on it directly.
     */
    @Override
    @Transactional
    public void save(List<Contribuyente> contribuyentes) {
        // Sin registros la sentencia INSERT quedaria sin VALUES
        if(contribuyentes.isEmpty())
            return;

        StringBuilder sbuilder = new StringBuilder();
        sbuilder.append("INSERT INTO sunat_contribuyentes (num_ruc,ind_estado,ind_condicion) VALUES ");

        int cuantos = 0;
        List<Object> valores = new ArrayList<>();
        for(Contribuyente contribuyente:contribuyentes){
            // cuantos only tracks whether a record has already been written, so every record after
            // the first is preceded by a comma.
            if(cuantos>0)
                sbuilder.append(",");
            // base is the number of values bound so far, so the second contribuyente (base 3) gets
            // (?4,?5,?6) for num_ruc, ind_estado and ind_condicion.
            int base = valores.size();
            valores.add(contribuyente.getNumeroRuc());
            valores.add(contribuyente.getIndicadorEstado());
            valores.add(contribuyente.getIndicadorCondicion());
            sbuilder.append("(?");
            sbuilder.append(base + 1);
            sbuilder.append(",?");
            sbuilder.append(base + 2);
            sbuilder.append(",?");
            sbuilder.append(base + 3);
            sbuilder.append(")");
            cuantos++;
        }

        // A stored RUC is updated only when ind_estado or ind_condicion changes. The same RUC
        // twice in one list makes PostgreSQL reject the statement.
        sbuilder.append(" ON CONFLICT(num_ruc) DO UPDATE SET ind_estado=EXCLUDED.ind_estado, ")
                .append("ind_condicion=EXCLUDED.ind_condicion WHERE sunat_contribuyentes.ind_estado <> EXCLUDED.ind_estado OR ")
                .append("sunat_contribuyentes.ind_condicion <> EXCLUDED.ind_condicion");

        String sql = sbuilder.toString();
        Query query = entityManager.createNativeQuery(sql);
        // Index i binds placeholder ?(i+1), because JPA positional parameters are 1-based.
        for(int i = 0; i < valores.size(); i++) {
            query.setParameter(i + 1, valores.get(i));
        }
        query.executeUpdate();
    }
    
    @Override
    @Transactional
    public void save(Contribuyente contribuyente) {
    	// persist inserts without any ON CONFLICT handling, unlike the list save.
    	entityManager.persist(contribuyente);
    }

    @SuppressWarnings("unchecked")
	@Override
    public List<Contribuyente> getList() {
        List<Contribuyente> resultado = entityManager.createQuery("SELECT c FROM Contribuyente c").getResultList();

        if(!resultado.isEmpty()){
            return resultado;
        }

        return new ArrayList<>();
    }

    @Override
    @Transactional
    public void remove(List<Contribuyente> contribuyentes) {
        // Each entity triggers its own DELETE by num_ruc. All of them share one transaction, so a
        // failing delete rolls back the earlier ones, and a repeated RUC simply deletes nothing
        // the second time.
        for(Contribuyente contribuyente : contribuyentes) {
            String ruc = contribuyente.getNumeroRuc();
            Query query = entityManager.createNativeQuery("DELETE FROM sunat_contribuyentes WHERE num_ruc=:ruc");
            query.setParameter("ruc",ruc);
            query.executeUpdate();
        }
    }

	@Override
	@Transactional
	public void remove(HashMap<Long, Contribuyente> mapContribuyentesRemover) {
		// Only the map values are used. Keys are ignored, and each value's RUC is deleted exactly
		// as in remove(List).
		Iterator<Map.Entry<Long, Contribuyente>> it = mapContribuyentesRemover.entrySet().iterator();
        while (it.hasNext()) {
        	Map.Entry<Long, Contribuyente> pair = it.next();
            Contribuyente contribuyente = pair.getValue();
            String ruc = contribuyente.getNumeroRuc();
            Query query = entityManager.createNativeQuery("DELETE FROM sunat_contribuyentes WHERE num_ruc=:ruc");
            query.setParameter("ruc",ruc);
            query.executeUpdate();
        }
		
	}
}
