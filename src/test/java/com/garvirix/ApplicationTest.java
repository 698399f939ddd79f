package com.garvirix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.garvirix.ose.dao.IEmisorDAO;
import com.garvirix.ose.entity.Emisor;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(classes = Application.class)
@Transactional
class ApplicationTest {

	@Autowired
	private IEmisorDAO emisorDAO;

	@Test
	void contextStartsAndARowRoundTrips() {
		Emisor emisor = new Emisor();
		emisor.setRuc("20999999901");
		emisorDAO.save(emisor);

		assertEquals(emisor.getId(), emisorDAO.find("20999999901").getId());
	}
}
